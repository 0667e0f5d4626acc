package com.fenbevik.main;

import android.content.Intent;

public abstract interface IntentCallback {
  // Codes the script engine runner dispatches to its listener (ScriptEngineRunner); the
  // host's switch (alnoVo Service/ServiceCallbackListener) gives them their meaning.
  public static final int ACTION_SCRIPT_ELOG = 15;
  public static final int ACTION_SCRIPT_ENGINE_INIT_PROGRESS = 115;
  public static final int ACTION_SCRIPT_ENGINE_INIT_SUCC = 116;
  public static final int ACTION_SCRIPT_ENGINE_INIT_ERROR = 117;
  public static final int ACTION_SCRIPT_ENGINE_INIT_TIMEOUT = 119;
  public static final int ACTION_SCRIPT_UPDATE_SO = 120;
  public static final int ACTION_SCRIPT_EXCEPTION_UNKNOW = 305;
  public static final int ACTION_SCRIPT_EXCEPTION_ENGINE = 306;
  public static final int ACTION_SCRIPT_SUCC = 307;

  public abstract void onCallback(Intent intent);
}
