/*
 * Holds one zone as a zoneId and a title, both read-only strings.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class ExpertZoneBean implements Serializable {
    private String zoneId;
    private String title;

    public String getZoneId() { return zoneId; }
    public String getTitle() { return title; }
}
