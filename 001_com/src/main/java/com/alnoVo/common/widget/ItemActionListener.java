/*
 * Receives an action code and its game; XXDownloadButton sends 0.
 */
package com.alnoVo.common.widget;

import com.app.protocol.GameInfo;

public interface ItemActionListener {
    public void onAction(int action, GameInfo info);
}
