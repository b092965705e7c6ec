/*
 * Medal description whose compareTo orders by sort before medal number. Sorting requires no to
 * hold an integer string, since Integer.valueOf throws NumberFormatException otherwise, null
 * included.
 */
package com.draravex.o2o.model;

public class Medal implements Comparable<Medal> {
    /**
     * Compared numerically, not as text, so "2" sorts before "10".
     */
    private String no;
    private String name;
    private String photo;
    private String type;
    private String text;
    /**
     * Larger sort values come first: for sort 1 against 0, compareTo gives 0 − 1 = −1, so the
     * sort-1 medal is placed first.
     */
    private int sort;

    public String getNo() { return no; }
    public void setNo(String no) { this.no = no; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPhoto() { return photo; }
    public void setPhoto(String photo) { this.photo = photo; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public int getSort() { return sort; }
    public void setSort(int sort) { this.sort = sort; }
    /** Owned medals (sort 1) first, then by medal number. */
    @Override
    public int compareTo(Medal o) { return sort != o.sort ? o.sort - sort : Integer.valueOf(no).compareTo(Integer.valueOf(o.no)); }
}
