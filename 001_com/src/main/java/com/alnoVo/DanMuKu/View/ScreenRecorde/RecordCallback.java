/*
 * Reports whether a screen-capture recorder was started or failed.
 */
package com.alnoVo.DanMuKu.View.ScreenRecorde;

import com.garrofen.utils.screenrecord.ScreenRecordUtil;

public interface RecordCallback {
  public void onFailed();

  public void onStarted(ScreenRecordUtil screenRecordUtil);
}
