/*
 * Checked exception carrying a server message and a numeric code; the code is 0 when none is
 * given.
 */
package com.beltarix.bolend.exception;

public class ApiException extends Exception {
	private static final long serialVersionUID = 3479704122322157476L;
	private int code=0;
	private String errorMessage;

	public ApiException(String msg) {
		super(msg);
		this.errorMessage=msg;
	}
	public ApiException(String msg,int code) {
		super(msg);
		this.errorMessage=msg;
		this.code=code;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	/**
	 * Changes only this field; getMessage keeps the text that was passed to the constructor.
	 */
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	
	
}
