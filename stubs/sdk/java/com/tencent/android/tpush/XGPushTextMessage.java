// Stand-in for the Tencent XG push SDK's XGPushTextMessage (a received pass-through message; never delivered here).
package com.tencent.android.tpush;

public class XGPushTextMessage {

    private String content = "";

    public String getContent() {
        return content;
    }
}
