/*
 * Contract for managing float windows keyed by int id: lookup, removal, messages to a window, a
 * two-button dialog, and host resume and pause callbacks.
 */
package com.garrofen.floatwindow;

import android.view.View;

public interface FloatManager {
    FloatWindow getFloatWindow(int id);

    void removeFloat(int id);

    void sendMessage(int floatId, Object param);

    void postMessage(int floatId, Object param);

    void showDialog(String title, String msg, String posButtonText, String negButtonText, View.OnClickListener posListener, View.OnClickListener negListener,boolean mflag);

    void onResume();

    void onPause();
}
