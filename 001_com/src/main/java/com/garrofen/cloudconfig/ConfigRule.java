package com.garrofen.cloudconfig;

/**
 * One package rule. findRule matches on pkgName only and ignores priority.
 */
public class ConfigRule {
	public int priority;
	/** 包名规则，可用 * 作前缀或后缀通配 */
	public String pkgName;
	public String label;
}
