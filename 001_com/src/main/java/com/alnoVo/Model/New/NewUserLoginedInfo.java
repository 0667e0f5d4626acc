/*
 * A Serializable profile bean. Its string getters turn a null field into "", while int, long and
 * boolean fields default to 0 or false until set. imgIsNot and loginTime have setters but no
 * getters here, so they are only stored.
 */
package com.alnoVo.Model.New;

import java.io.Serializable;

/**
 * Profile of the logged-in user, kept and saved by LoginDataUtility. String getters never return
 * null (a missing value reads as ""), so callers can test them with equals("").
 */
public class NewUserLoginedInfo implements Serializable {

	/**
	 * Must stay unchanged for a saved profile to deserialize into this class.
	 */
	private static final long serialVersionUID = 1L;

	private String checksum;
	/**
	 * 0 until setDanmuLevel is called.
	 */
	private int danmuLevel;
	private boolean imgIsNot;
	private String imgurl;
	private long loginTime;
	private String nickName;
	private String phoneNum;
	private String username;

	public String getChecksum() {
		// Returning "" for null means an unset checksum and an empty one look the same to callers.
		return checksum == null ? "" : checksum;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	public int getDanmuLevel() {
		return danmuLevel;
	}

	public void setDanmuLevel(int danmuLevel) {
		this.danmuLevel = danmuLevel;
	}

	public void setImgIsNot(boolean imgIsNot) {
		this.imgIsNot = imgIsNot;
	}

	public String getImgurl() {
		return imgurl == null ? "" : imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}

	public String getNickName() {
		return nickName == null ? "" : nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPhoneNum() {
		return phoneNum == null ? "" : phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getUsername() {
		return username == null ? "" : username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
