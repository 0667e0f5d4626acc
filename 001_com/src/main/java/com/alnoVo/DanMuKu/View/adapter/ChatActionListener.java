/*
 * Callback for the chat retry icon; ChatAdapter2 passes the row position as the id.
 */
package com.alnoVo.DanMuKu.View.adapter;

public interface ChatActionListener {
    void onRetry(int id);
}
