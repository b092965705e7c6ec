/*
 * Serializable summary of one related question, with title, answer count and id, used as the
 * element type of ExpertPostDetailBean's askQuestionList array.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class ExpertPostdetailRecomBean implements Serializable {
	private String askTitle;
	/**
	 * Held as text, so parse it before any arithmetic.
	 */
	private String answerNums;
	private String askId;

	public String getAskTitle() {
		return askTitle;
	}

	public void setAskTitle(String askTitle) {
		this.askTitle = askTitle;
	}

	public String getAnswerNums() {
		return answerNums;
	}

	public void setAnswerNums(String answerNums) {
		this.answerNums = answerNums;
	}

	public String getAskId() {
		return askId;
	}

	public void setAskId(String askId) {
		this.askId = askId;
	}

}
