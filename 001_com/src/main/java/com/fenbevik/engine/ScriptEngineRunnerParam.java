package com.fenbevik.engine;

import java.io.Serializable;

/**
 * 启动脚本需要的参数
 */
public class ScriptEngineRunnerParam implements Serializable {
	private byte[] userInfoBytes;
	private String loginKey;
	private long uin;
	/**
	 * Zero or negative marks a local script. Positive values mark remote scripts, whose files are
	 * deleted after init succeeds.
	 */
	private int id;
	private String filePath;
	private String smallFilePath;
	/**
	 * Starts empty rather than null because doRun tests its length; an empty value picks the
	 * engine overload without pcid.
	 */
	private String pcid = "";

	public String getSmallFilePath() {
		return smallFilePath;
	}

	public void setSmallFilePath(String smallFilePath) {
		this.smallFilePath = smallFilePath;
	}

	public String getPcid() {
		return pcid;
	}

	public void setPcid(String pcid) {
		this.pcid = pcid;
	}

	public byte[] getUserInfoBytes() {
		return userInfoBytes;
	}

	public ScriptEngineRunnerParam setUserInfoBytes(byte[] userInfoBytes) {
		this.userInfoBytes = userInfoBytes;
		return this;
	}

	public String getLoginKey() {
		return loginKey;
	}

	public ScriptEngineRunnerParam setLoginKey(String loginKey) {
		this.loginKey = loginKey;
		return this;
	}

	public long getUin() {
		return uin;
	}

	public ScriptEngineRunnerParam setUin(long uin) {
		this.uin = uin;
		return this;
	}

	public int getId() {
		return id;
	}

	public ScriptEngineRunnerParam setId(int id) {
		this.id = id;
		return this;
	}

	public String getFilePath() {
		return filePath;
	}

	public ScriptEngineRunnerParam setFilePath(String filePath) {
		this.filePath = filePath;
		return this;
	}

}
