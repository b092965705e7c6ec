/*
 * Holds one home category tab: an id, a name, an image and a chosen flag that can be changed.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class HomePageCateListBean implements Serializable {
    private String channelId;
    private String channelName;
    private String channelImg;
    // The tab adapter calls equals on isChoose; "2" is the unchosen state.
    private String isChoose = "2";

    public String getChannelId() { return channelId; }
    public String getChannelName() { return channelName; }
    public String getChannelImg() { return channelImg; }
    public String getIsChoose() { return isChoose; }
    /**
     * The field starts at "2", so a tab whose source gives no value reads as unchosen and is never
     * null.
     */
    public void setIsChoose(String isChoose) { this.isChoose = isChoose; }
}
