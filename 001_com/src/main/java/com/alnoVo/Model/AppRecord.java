/*
 * Plain holder pairing an app's URL, package name and title with SmsCodeReqTypes details.
 */
package com.alnoVo.Model;

import com.app.protocol.SmsCodeReqTypes;

public class AppRecord {

	public String url;
	public String packageName;
	public String title;
	public SmsCodeReqTypes details;
}
