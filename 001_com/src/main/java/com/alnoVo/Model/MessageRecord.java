/*
 * Records a tag, a count and a GameInfo message, all written through setters. parseMessage decodes
 * protobuf bytes and returns a new GameInfo, or null on malformed data, without changing the
 * stored message.
 */
package com.alnoVo.Model;

import com.app.protocol.GameInfo;
import com.google.protobuf.InvalidProtocolBufferException;

public class MessageRecord {

	private String tag;
	private int count;
	private GameInfo message;
	/**
	 * @param tag the tag to set
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}
	/**
	 * @param count the count to set
	 */
	public void setCount(int count) {
		this.count = count;
	}
	/**
	 * @param message the message to set
	 */
	public void setMessage(GameInfo message) {
		this.message = message;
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
