package com.fenbevik.main;

/**
 * @category 脚本加载结果
 */
public class ScriptLoadResult {
	public int status = -1;// 脚本的加载状态
	public String path;// 脚本的本地文件路径
	public String sourceUrl;
	public byte[] data;

}
