package com.garrofen.report.model;

/**
 * 收集的基本元素
 */
public class ReportEntry {

	/**
	 * Setters return this so entries can be built in one chain.
	 */
	private int type;// 日志类型
	private int subType;// 子类型
	private long timestamp;// 日志时间戳
	/**
	 * String fields start empty rather than null. setTag or setTitle can still store null.
	 */
	private String tag = "";// 日志标签
	/**
	 * content, url and path have no setters and keep their initial empty value.
	 */
	private String content = "";// 日志内容
	private int code;// 状态码
	private String title ="";
	private String url ="";// 请求网址
	private String path = "";// 请求路径
	// The user's session, for entries sent on the user's behalf (MyActivity's money task).
	private int category;
	private String loginKey = "";
	private long uin;
	private String username = "";
	
	public int getType() {
		return type;
	}
	public ReportEntry setType(int type) {
		this.type = type;
		return this;
	}
	public int getSubType() {
		return subType;
	}
	public ReportEntry setSubType(int subType) {
		this.subType = subType;
		return this;
	}
	public long getTimestamp() {
		return timestamp;
	}
	public ReportEntry setTimestamp(long timestamp) {
		this.timestamp = timestamp;
		return this;
	}
	public String getTag() {
		return tag;
	}
	public ReportEntry setTag(String tag) {
		this.tag = tag;
		return this;
	}
	public String getContent() {
		return content;
	}
	public int getCode() {
		return code;
	}
	public ReportEntry setCode(int code) {
		this.code = code;
		return this;
	}

	public String getUrl() {
		return url;
	}
	public String getPath() {
		return path;
	}
	public String getTitle() {
		return title;
	}
	public ReportEntry setTitle(String title) {
		this.title = title;
		return this;
	}
	
	
	public ReportEntry setCategory(int category) {
		this.category = category;
		return this;
	}
	public ReportEntry setLoginKey(String loginKey) {
		this.loginKey = loginKey;
		return this;
	}
	public ReportEntry setUin(long uin) {
		this.uin = uin;
		return this;
	}
	public ReportEntry setUsername(String username) {
		this.username = username;
		return this;
	}
}
