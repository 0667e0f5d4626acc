/*
 * Opens a QQ chat window through a mqqwpa URI and reports failure by its return value.
 */
package com.alnoVo.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garrofen.utils.log.Logger;

/**
 * 
 * @description 与qq链接聊天的工具类。
 * 
 */
public class QqChatUtils {
	/**
	 * open好UIN的对应qq聊天窗口
	 * 
	 * @param chatType 聊天类型
	 * @return true 打开成功，否则失败。
	 */
	public static boolean openQqChat(Context context, String uin, String chatType) {
		boolean openSuccess = true;
		try {
			String url = String.format("mqqwpa://im/chat?chat_type=%s&uin=%s", chatType, uin.trim());
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			Logger.error("QQAPIUtils", e.getMessage());
			openSuccess = false;
		}

		return openSuccess;

	}

}
