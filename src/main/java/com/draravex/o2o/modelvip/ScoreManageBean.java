/*
 * Holds a template string and a score, both with setters.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class ScoreManageBean implements Serializable {
    private String template;
    /**
     * score is a boxed Integer, so it can be null, and unboxing a null score into an int throws
     * NullPointerException.
     */
    private Integer score;

    public String getTemplate() { return template; }
    public void setTemplate(String template) { this.template = template; }
    public Integer getScore() { return score; }
    public void setScore(Integer score) { this.score = score; }
}
