// Stand-in for the Tencent XG push SDK's XGPushTextMessage (a received pass-through message, from a PUSH_MESSAGE broadcast).
package com.tencent.android.tpush;

/**
 * Lacks the XG SDK class's getTitle and getCustomContent.
 */
public class XGPushTextMessage {

    private final String content;

    XGPushTextMessage(String content) {
        this.content = content == null ? "" : content;
    }

    public String getContent() {
        return content;
    }
}
