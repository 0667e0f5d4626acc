/*
 * Read-only, Serializable record of a logged-in user's profile: checksum, danmu level, picture URL
 * and flag, login time, nick name, phone number and user name. It has only getters, so every value
 * comes from a deserialized stream. The fixed serialVersionUID keeps stored copies readable after
 * the class changes.
 */
package com.alnoVo.Model;

import com.app.protocol.DanmuLevel;

import java.io.Serializable;

/**
 * Profile of the logged-in user as the old app versions serialized it into Params.userInfoFile.
 * Only read back (LoginDataLoader converts it to NewUserLoginedInfo).
 */
public class UserLoginedInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String checksum;
	/**
	 * Java deserialization does not run this class's field initializers, so an object read from a
	 * stream that has no danmuLevel gets null, not DMLevel_Normal.
	 */
	private DanmuLevel danmuLevel = DanmuLevel.DMLevel_Normal;
	private boolean imgIsNot;
	private String imgurl;
	private long loginTime;
	private String nickName;
	private String phoneNum;
	private String username;

	public String getChecksum() {
		return checksum;
	}

	public DanmuLevel getDanmuLevel() {
		return danmuLevel;
	}

	public boolean isImgIsNot() {
		return imgIsNot;
	}

	public String getImgurl() {
		return imgurl;
	}

	public long getLoginTime() {
		return loginTime;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getUsername() {
		return username;
	}
}
