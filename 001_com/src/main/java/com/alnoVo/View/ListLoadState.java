package com.alnoVo.View;

/**
 * Marks which kind of list load is running, so results can be handled.
 */
enum ListLoadState {
	INIT_LIST, // 初始化列表
	LOAD, // 加载列表
	REFRESH // 刷新列表
}
