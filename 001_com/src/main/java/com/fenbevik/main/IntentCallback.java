package com.fenbevik.main;

import android.content.Intent;

public abstract interface IntentCallback {
  public abstract void onCallback(Intent intent);
}
