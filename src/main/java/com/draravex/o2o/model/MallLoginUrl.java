/*
 * Holds three URL strings, for member login, merchant login and post sharing, in a serializable
 * bean with plain accessors and no checks on the text.
 */
package com.draravex.o2o.model;

import java.io.Serializable;

public class MallLoginUrl implements Serializable {

    /**
     * Fixed serialization version; changing it stops previously serialized instances from
     * deserializing.
     */
    private static final long serialVersionUID = -6321600035889296387L;
    protected String memberLoginUrl;
    protected String merchantLoginUrl;
    protected String postShareUrl;

    public String getMemberLoginUrl() {
        return memberLoginUrl;
    }

    public void setMemberLoginUrl(String memberLoginUrl) {
        this.memberLoginUrl = memberLoginUrl;
    }

    public String getMerchantLoginUrl() {
        return merchantLoginUrl;
    }

    public void setMerchantLoginUrl(String merchantLoginUrl) {
        this.merchantLoginUrl = merchantLoginUrl;
    }

    public String getPostShareUrl() {
        return postShareUrl;
    }

    public void setPostShareUrl(String postShareUrl) {
        this.postShareUrl = postShareUrl;
    }
}
