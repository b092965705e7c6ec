/*
 * Holds one tag as an id and a name; ExpertTagBean extends it unchanged.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class CommuTagBean implements Serializable {
    private String tagId;
    private String tagName;

    public String getTagId() { return tagId; }
    public String getTagName() { return tagName; }
}
