/*
 * Holds one question with its answer and click counts, the name and content of one answer, and its
 * tags as CommuTagBean entries.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;
import java.util.List;

public class ExpertQuesBean implements Serializable {
    private String askId;
    private String askTitle;
    /**
     * answerNums and clickNums are strings, so they must be parsed before any arithmetic or
     * numeric comparison; a non-numeric value fails that parse.
     */
    private String answerNums;
    private String clickNums;
    private String answerName;
    private String answerContent;
    /**
     * askTag stays null, not empty, when no tags are given.
     */
    private List<CommuTagBean> askTag;

    public String getAskId() { return askId; }
    public String getAskTitle() { return askTitle; }
    public String getAnswerNums() { return answerNums; }
    public String getClickNums() { return clickNums; }
    public String getAnswerName() { return answerName; }
    public String getAnswerContent() { return answerContent; }
    public List<CommuTagBean> getAskTag() { return askTag; }
}
