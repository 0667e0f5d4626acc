/*
 * Builds a RequestParams with version fixed at 1 and the given tag, and nothing else set.
 */
package com.alnoVo.Utils;

import com.app.protocol.RequestParams;

/**
 * Parameters of a bare data request; the server and RequestSender tell the requests apart by tag.
 */
public class RequestFactory {

	public static RequestParams createSimpleRequest(String tag) {
		return RequestParams.newBuilder().setVersion(1).setTag(tag).build();
	}
}
