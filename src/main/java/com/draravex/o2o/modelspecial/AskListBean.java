/*
 * Holds one entry of a list as four plain fields, each with a getter and setter that only read or
 * assign it; it is Serializable.
 */
package com.draravex.o2o.modelspecial;

import java.io.Serializable;

public class AskListBean implements Serializable {

    private int askId;

    /**
     * An int count reads 0 until set, so an unset count looks the same as a real zero, while
     * askTitle and askPhoto read null.
     */
    private int answerNums;

    private String askTitle;

    private String askPhoto;

    public int getAskId() {
        return askId;
    }

    public void setAskId(int askId) {
        this.askId = askId;
    }

    public int getAnswerNums() {
        return answerNums;
    }

    public void setAnswerNums(int answerNums) {
        this.answerNums = answerNums;
    }

    public String getAskTitle() {
        return askTitle;
    }

    public void setAskTitle(String askTitle) {
        this.askTitle = askTitle;
    }

    public String getAskPhoto() {
        return askPhoto;
    }

    public void setAskPhoto(String askPhoto) {
        this.askPhoto = askPhoto;
    }
}
