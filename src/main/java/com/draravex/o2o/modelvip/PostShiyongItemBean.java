/*
 * Holds a PostShiyong item's photo and abstract as two read-only strings.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class PostShiyongItemBean implements Serializable {
    private String postPhoto;
    private String postAbstract;

    public String getPostPhoto() { return postPhoto; }
    public String getPostAbstract() { return postAbstract; }
}
