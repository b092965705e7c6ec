/*
 * Holds one category row: its id, logo, parent id, level, lv2 and name, plus the IsChooos flag.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class OneLeiItemBean implements Serializable {


    private String cat_id;
    private String cat_logo;
    private String parent_id;
    private String level;
    private String lv2;

    /**
     * The only field with a default. A new instance reports "1" from getIsChooos until setIsChooos
     * changes it, while every other field starts null.
     */
    private String IsChooos = "1";

    public String getIsChooos() {
        return IsChooos;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the plain
     * assignment reaches the field without needing this.
     */
    public void setIsChooos(String isChooos) {
        IsChooos = isChooos;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getLv2() {
        return lv2;
    }

    public void setLv2(String lv2) {
        this.lv2 = lv2;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCat_logo() {
        return cat_logo;
    }

    public void setCat_logo(String cat_logo) {
        this.cat_logo = cat_logo;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    /**
     * Declared after its accessors, which Java allows; it still starts null like the other
     * category fields.
     */
    private String cat_name;
}
