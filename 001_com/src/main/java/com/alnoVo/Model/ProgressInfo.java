/*
 * Keeps a count, level and timestamp for an item backed by a PluginInfo source. The level falls
 * back to the source's level while no positive value has been stored. parseSource only decodes
 * bytes; attaching the result is left to setSource.
 */
package com.alnoVo.Model;

import com.app.protocol.PluginInfo;
import com.google.protobuf.InvalidProtocolBufferException;

public class ProgressInfo {

	private int count;
	private int level;
	private long timestamp;
    private PluginInfo source;
    
	public ProgressInfo(){
	}
	public ProgressInfo(PluginInfo msg) {
		source = msg;
	}


	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int score) {
		this.count = score;
	}

	public int getLevel() {
		// Zero or below counts as unset. With level 0 and a source whose level is 3, the first
		// call stores and returns 3. A level set above zero takes precedence over the source.
		if (level <= 0 && getSource() != null) {
			level = getSource().getLevel();
		}
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * @return the source
	 */
	public PluginInfo getSource() {
		return source;
	}

	/**
	 * @param source the source to set
	 */
	public void setSource(PluginInfo source) {
		this.source = source;
	}
    
	public PluginInfo parseSource(byte[] data){
		PluginInfo msg = null;
		try {
			msg = PluginInfo.parseFrom(data);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		// Null means the bytes were not a valid PluginInfo; source is left unchanged either way.
		return msg;
	}
}
