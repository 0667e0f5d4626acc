package com.garrofen.report.model;

/**
 * 结果回调
 */
public interface ReportCallback {
	
	/**
	 * Called with the outcome of a report. The result carries a code and message.
	 */
	public void onResult(final ReportResult result);
	
}
