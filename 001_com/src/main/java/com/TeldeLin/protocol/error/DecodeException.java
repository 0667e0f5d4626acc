/*
 * Checked exception that decodePacket throws when protobuf parsing of the response fails.
 */
package com.TeldeLin.protocol.error;

/**
 * 反序列化异常
 * 
 * 
 */

public class DecodeException extends Exception {

	public DecodeException(String msg) {
		super(msg);
	}

}
