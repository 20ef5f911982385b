/*
 * Checked exception that carries only a message string.
 */
package com.beltarix.bolend.exception;

public class ServiceException extends Exception {
	private static final long serialVersionUID = -8592715458555386361L;
	
	public ServiceException(String e) {
		super(e);
	}
}
