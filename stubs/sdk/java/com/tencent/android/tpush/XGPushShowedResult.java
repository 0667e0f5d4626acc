// Stand-in for the Tencent XG push SDK's XGPushShowedResult (a shown notification, from a FEEDBACK broadcast).
package com.tencent.android.tpush;

/**
 * Lacks getTitle, which the XG SDK class has.
 */
public class XGPushShowedResult {

    private final String content;

    private final String customContent;

    XGPushShowedResult(String content, String customContent) {
        this.content = content == null ? "" : content;
        this.customContent = customContent == null ? "" : customContent;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }
}
