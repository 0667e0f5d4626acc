/*
 * Receives the outcome of ChatRequest.sendChatMessage: period info on success, or a bare failure.
 */
package com.alnoVo.DanMuKu.api;

import com.alnoVo.DanMuKu.model.ChatPeriodInfo;

public interface ChatListener {
    void onFailure();

    void onSuccess(ChatPeriodInfo chatPeriodInfo);
}
