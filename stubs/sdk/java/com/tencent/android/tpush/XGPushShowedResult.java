// Stand-in for the Tencent XG push SDK's XGPushShowedResult (a shown notification; never delivered here).
package com.tencent.android.tpush;

public class XGPushShowedResult {

    private String content = "";

    private String customContent = "";

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }
}
