/*
 * Holds a member's name, photo and has_child as read-only strings; has_child is text, not a
 * boolean.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class MemberBean implements Serializable {
    private String name;
    private String photo;
    private String has_child;

    public String getName() { return name; }
    public String getPhoto() { return photo; }
    public String getHas_child() { return has_child; }
}
