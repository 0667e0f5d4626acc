/*
 * Single-method callback passed to IRecordCompose.mergeMp4List.
 */
package com.alnoVo.DanMuKu.Tool.apk;

public interface MergeListener {

	public void finish();
}
