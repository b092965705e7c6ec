/*
 * Plain mutable pair of a level number and its ydStart value, with no checks on either.
 */
package com.draravex.o2o.model;

public class LevelRule {
    private int level;
    private int ydStart;

    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public int getYdStart() { return ydStart; }
    public void setYdStart(int ydStart) { this.ydStart = ydStart; }
}
