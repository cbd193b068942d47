package com.jalsaro.core.api;

/**
 * Error value passed to onLoadError; the code defaults to 0 and the message to null.
 */
public class AdError {
	
	private int code;
	private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
