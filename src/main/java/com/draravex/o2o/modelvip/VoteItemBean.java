/*
 * Stores three ints (score, level, scoreEvent) and four strings (template, actTitle, shareUrl,
 * wxShareUrl), with plain accessors and no logic.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class VoteItemBean implements Serializable{
    /**
     * The int fields default to 0 when never set, so a stored 0 cannot be told apart from a
     * missing value. The string fields default to null instead.
     */
    private int score;
    private int level;
    private int scoreEvent;
    private String template;
    private String actTitle;
    private String shareUrl;
    private String wxShareUrl;

    public String getWxShareUrl() {
        return wxShareUrl;
    }

    public void setWxShareUrl(String wxShareUrl) {
        this.wxShareUrl = wxShareUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getActTitle() {
        return actTitle;
    }

    public void setActTitle(String actTitle) {
        this.actTitle = actTitle;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public int getScoreEvent() {
        return scoreEvent;
    }

    public void setScoreEvent(int scoreEvent) {
        this.scoreEvent = scoreEvent;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
