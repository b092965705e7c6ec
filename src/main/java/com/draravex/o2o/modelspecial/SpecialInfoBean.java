/*
 * Wraps one channels list of InfoBean entries; the getter returns the stored list object itself,
 * which is null until setChannels is called.
 */
package com.draravex.o2o.modelspecial;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯频道的顶部分类字段
 */
public class SpecialInfoBean implements Serializable {

    private List<InfoBean> channels;

    public List<InfoBean> getChannels() {
        return channels;
    }

    public void setChannels(List<InfoBean> channels) {
        this.channels = channels;
    }


}
