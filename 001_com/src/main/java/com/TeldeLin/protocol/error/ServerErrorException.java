/*
 * decodePacket throws this for nonzero result codes other than 1001 and 1002.
 */
package com.TeldeLin.protocol.error;

/**
 * 服务器异常
 *
 */
@SuppressWarnings({ "serial" })
public class ServerErrorException extends Exception {

	public ServerErrorException(String msg) {
		super(msg);
	}

}
