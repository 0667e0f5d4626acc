/*
 * Holds the URL and type that a ChatWebView opens; ChatWebViewClient may overwrite url.
 */
package com.alnoVo.DanMuKu.View.chat;

public class ChatTarget {

    public int type;

    public String url;

    public ChatTarget(String url, int type) {
        this.type = type;
        this.url = url;
    }
}
