/*
 * Serializable page of questions: three String status fields alongside a list of ExpertQuesBean,
 * each set independently.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;
import java.util.List;

public class ExpertPostItemBean implements Serializable {
	private String isHave;
	private String isQuestionEmpty;
	private String isOverPageNum;
	/**
	 * Stored by reference; the status strings are not derived from it, so isQuestionEmpty can
	 * disagree with a null or empty list unless callers keep them aligned.
	 */
	private List<ExpertQuesBean> questionList;

	public String getIsHave() {
		return isHave;
	}

	public void setIsHave(String isHave) {
		this.isHave = isHave;
	}

	public String getIsQuestionEmpty() {
		return isQuestionEmpty;
	}

	public void setIsQuestionEmpty(String isQuestionEmpty) {
		this.isQuestionEmpty = isQuestionEmpty;
	}

	public String getIsOverPageNum() {
		return isOverPageNum;
	}

	public void setIsOverPageNum(String isOverPageNum) {
		this.isOverPageNum = isOverPageNum;
	}

	public List<ExpertQuesBean> getQuestionList() {
		return questionList;
	}

	public void setQuestionList(List<ExpertQuesBean> questionList) {
		this.questionList = questionList;
	}
}
