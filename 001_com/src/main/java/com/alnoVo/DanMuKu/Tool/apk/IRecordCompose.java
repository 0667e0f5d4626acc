/*
 * Media operations on file paths: MP4 duration, merging a list with a MergeListener callback,
 * joining video with audio, H.264 conversion.
 */
package com.alnoVo.DanMuKu.Tool.apk;

import java.util.List;

public interface IRecordCompose {
	long getMp4Duration(String path);
	void mergeMp4List(List mp4List, String outPath, MergeListener mergeListener);
	boolean composeVideoAudio(String srcVideo,String srcAudio,String srcOutPath);
	boolean convertVideoToH264Format(String formatSrcPathM,String destFormatP);
}
