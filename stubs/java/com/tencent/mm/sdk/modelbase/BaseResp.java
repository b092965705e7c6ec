// Stand-in for the WeChat SDK's response base class: errCode 0 is success, negative is failure or cancel.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    public abstract int getType();
}
