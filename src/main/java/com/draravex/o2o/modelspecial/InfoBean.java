/*
 * Pairs a channel id with its display name as two read-only strings that stay null until set.
 */
package com.draravex.o2o.modelspecial;

import java.io.Serializable;

public class InfoBean implements Serializable {
    private String channelId;
    private String channelName;

    public String getChannelId() { return channelId; }
    public String getChannelName() { return channelName; }
}
