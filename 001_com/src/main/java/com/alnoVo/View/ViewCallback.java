package com.alnoVo.View;

public interface ViewCallback {
	// 网络状态改变
	void onNetworkChanged(boolean connected);

	// 状态改变
	void onStateChanged(int state);

	// 重试
	void onRetry();

	// 页面改变
	void onPageChanged(int page);

	// 刷新
	void onRefresh();

	// 进度改变
	void onProgressChanged(int progress);
}
