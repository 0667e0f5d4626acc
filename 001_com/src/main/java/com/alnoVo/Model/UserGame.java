/*
 * Describes one game entry: name, package, version name and code, score, priority, order and
 * flags, plus a GameInfo holding its scripts and plugins. Most setters return this for chaining.
 * compareTo casts to UserGame and uses compareWith. In an ascending sort, that puts entries
 * without a GameInfo first, then the rest by descending order value, and ties by descending
 * combined script and plugin count.
 */
package com.alnoVo.Model;

import com.app.protocol.GameInfo;
import com.google.protobuf.InvalidProtocolBufferException;
import com.garrofen.utils.log.Logger;

public class UserGame implements Comparable {

    private String name;
    private String packageName;
    private int versionCode;
    private String version;
    private int score;

    private boolean selected;
    private GameInfo message;
    
    private int priority;
    private boolean enabled;
    private int order;
    
	public int getOrder() {
		return order;
	}
	public UserGame setOrder(int order) {
		this.order = order;
		return this;
	}

	//附加信息
    
    public void parseWidgets(byte[] data){
		try {
			// On malformed data the exception is logged and message keeps its previous value.
			message = GameInfo.parseFrom(data);
			Logger.debug("UserGame","widget count: "+message.getPluginCount());
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
			Logger.error("UserGame",""+e);
		}    	
    }
    public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getName() {
		return name;
	}

	public UserGame setName(String name) {
		this.name = name;
		return this;
	}

	public String getPackageName() {
		return packageName;
	}

	public UserGame setPackageName(String packageName) {
		this.packageName = packageName;
		return this;
	}

	public String getVersion() {
		return version;
	}

	public UserGame setVersion(String version) {
		this.version = version;
		return this;
	}
	public int getScore() {
		return score;
	}

	public UserGame setScore(int score) {
		this.score = score;
		return this;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public UserGame setVersionCode(int versionCode) {
		this.versionCode = versionCode;
		return this;
	}
	@Override
	public int compareTo(Object o) {
		return compareWith((UserGame)o);
	}

	public GameInfo getMessage() {
		return message;
	}

	public UserGame setMessage(GameInfo message) {
		this.message = message;
		return this;
	}
	public int getPriority() {
		return priority;
	}
	public UserGame setPriority(int priority) {
		this.priority = priority;
		return this;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public UserGame setEnabled(boolean enabled) {
		this.enabled = enabled;
		return this;
	}
	
	/**
	 * 降序排列
	 * @param another
	 * @return
	 */
	public int compareWith(UserGame another){
		// Two entries that both lack a GameInfo compare equal, whatever their order values.
		if(another.getMessage() == null && getMessage() == null){
			return 0;
		}
		else if(another.getMessage() == null && getMessage() != null){
			return 1;
		}
		else if(another.getMessage() != null && getMessage() == null){
			return -1;
		}
		
		
		// A with order 2 against B with order 1 gives -1, so A comes first. With equal orders, A
		// with 3 scripts and 2 plugins (5) against B with 4 gives -1 again.
		if(getOrder() > another.getOrder()){
			return -1;
		}
		else if(getOrder() == another.getOrder()){
			int anotherCnt = another.getMessage().getScriptCount()
					+ another.getMessage().getPluginCount();
			int thisCnt = getMessage().getScriptCount()
					+ getMessage().getPluginCount();
			if (thisCnt > anotherCnt) {
				return -1;
			}
			else if(thisCnt == anotherCnt){
				return 0;
			}
			else {
				return 1;
			}
		}
		else{
			return 1;
		}

	}
}
