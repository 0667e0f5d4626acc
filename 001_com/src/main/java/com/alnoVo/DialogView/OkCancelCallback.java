package com.alnoVo.DialogView;

/**
 * 自定义框回调
 */
public interface OkCancelCallback {

	// 对话框取消回调
	public void onCancel(Object object);

	// 对话框确定回调
	public void onOk(Object object);
}
