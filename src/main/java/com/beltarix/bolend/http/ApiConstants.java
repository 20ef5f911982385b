package com.beltarix.bolend.http;

public final class ApiConstants {

	/** 列表每页条数 */
	public static final int PAGE_SIZE = 10;

	/**
	 * Not instantiable; this class only holds constants.
	 */
	private ApiConstants() {
	}
}
