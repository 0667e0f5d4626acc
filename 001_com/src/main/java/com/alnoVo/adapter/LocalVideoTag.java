/*
 * Actions the row's control button can carry in its view tag.
 */
package com.alnoVo.adapter;

enum LocalVideoTag
{
	TAG_SHARE, //分享 
	TAG_PAUSE, //暂停
	TAG_CANCEL, //取消
	TAG_CONTINUE, //继续
	TAG_REUPLOAD //重新上传
}
