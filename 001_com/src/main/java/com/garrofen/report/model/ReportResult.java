package com.garrofen.report.model;

/**
 * Setters return this to allow chaining.
 */
public class ReportResult {

	// 结果类型码
	public static int TYPE_1001 = 1001;
	public static int TYPE_1002 = 1002;
	public static int TYPE_1003 = 1003;
	public static int TYPE_1004 = 1004;
	public static int TYPE_1005 = 1005;
	
	/**
	 * message starts empty and has no getter.
	 */
	private String message = "";
	private int code;

	public ReportResult setMessage(String message) {
		this.message = message;
		return this;
	}

	public int getCode() {
		return code;
	}

	public ReportResult setCode(int code) {
		this.code = code;
		return this;
	}

}
