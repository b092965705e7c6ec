/*
 * Generic serializable holder for a parsed server reply: error, code and result strings, a typed
 * data payload and a ScoreManage object, reached only through plain getters and setters. Java
 * serialization of an instance needs T and ScoreManage to be serializable as well.
 */
package com.draravex.o2o.utils;

import com.draravex.o2o.model.ScoreManage;

import java.io.Serializable;

public class ApiResponse<T> implements Serializable {
    private String error;
    private String code;
    private String result;
    /**
     * Payload of the caller-chosen type T; it stays null until setData is called.
     */
    private T data;
    private ScoreManage scoreManage;
    
    
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public ScoreManage getScoreManage() {
		return scoreManage;
	}

	public void setScoreManage(ScoreManage scoreManage) {
		this.scoreManage = scoreManage;
	}
	
	
	
}
