/*
 * Checked exception that decodePacket throws for response result codes 1001 and 1002.
 */
package com.TeldeLin.protocol.error;

/**
 * 服务器拒绝
 */
@SuppressWarnings({ "serial" })
public class ServerRejectException extends Exception {

	public ServerRejectException(String msg) {
		super(msg);
	}

}
