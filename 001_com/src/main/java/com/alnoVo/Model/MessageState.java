/*
 * Pairs a GameInfo message with selection state. message has a getter and setter, and selected is
 * written through setSelected.
 */
package com.alnoVo.Model;

import com.app.protocol.GameInfo;

public class MessageState {

	private GameInfo message;
	private boolean selected = false;
	private boolean checked = false;
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	/**
	 * @return the message
	 */
	public GameInfo getMessage() {
		return message;
	}
	/**
	 * @param state the message to set
	 */
	public void setMessage(GameInfo state) {
		this.message = state;
	}
	
}
