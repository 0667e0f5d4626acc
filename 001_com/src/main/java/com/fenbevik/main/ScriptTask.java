package com.fenbevik.main;

import java.io.Serializable;

/**
 * @category 脚本任务需要实现的接口
 */
public interface ScriptTask extends Serializable {
	void setData(Object data);

	void setPath(String path);

	void setCachedData(Object data);

	String getPath();

	int getId();

	boolean needsUpdate();

	Object getData();

	Object getCachedItem();
}
