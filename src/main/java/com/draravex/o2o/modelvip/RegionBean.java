/*
 * Wraps a list of Region entries, each a region_id and a region_name string; the list is null when
 * missing.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;
import java.util.List;

/** The data of getRegion: the regions under one parent (provinces under "0"). */
public class RegionBean implements Serializable {
    private List<Region> list;

    public List<Region> getList() { return list; }

    /**
     * region_id is a string, so a parent id such as "0" is passed on as text.
     */
    public static class Region implements Serializable {
        private String region_id;
        private String region_name;

        public String getRegion_id() { return region_id; }
        public String getRegion_name() { return region_name; }
    }
}
