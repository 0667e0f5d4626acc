/*
 * Checked exception that decodePacket throws when handed null instead of bytes.
 */
package com.TeldeLin.protocol.error;

/**
 * 没有获取网络数据异常
 * 
 * 
 */
@SuppressWarnings({ "serial" })
public class NullDataException extends Exception {
	public NullDataException(String msg) {
		super(msg);
	}

}
