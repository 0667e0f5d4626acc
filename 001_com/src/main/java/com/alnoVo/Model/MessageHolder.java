/*
 * Pairs a string tag with a GameInfo message. parseMessage decodes protobuf bytes into a new
 * GameInfo and returns it, or null when the data is malformed. It does not store the result;
 * callers pass it to setMessage themselves.
 */
package com.alnoVo.Model;

import com.app.protocol.GameInfo;
import com.google.protobuf.InvalidProtocolBufferException;

public class MessageHolder {
	
	String tag;
	
	GameInfo message;		//解析后的message

	/**
	 * @return the tag
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * @param label the tag to set
	 */
	public void setTag(String label) {
		this.tag = label;
	}

	/**
	 * @return the message
	 */
	public GameInfo getMessage() {
		return message;
	}

	/**
	 * @param msg the message to set
	 */
	public void setMessage(GameInfo msg) {
		this.message = msg;
	}
	
	public GameInfo parseMessage(byte[] data){
		GameInfo msg = null;
		try {
			msg = GameInfo.parseFrom(data);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		return msg;
	}
}
