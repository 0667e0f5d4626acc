/*
 * Plain holder with public, unchecked fields; the caller fills them before the page reads them.
 */
package com.alnoVo.DanMuKu.Main;

import com.veltevio.sdk.group.post.Post;

/**
 * What the overlay web page (FloatWebView, view 1105) opens: the page's url, its title, and the
 * post its share button shares (null: no share button).
 */
public class GroupMember {

    public String url;
    public String title;
    public Post post;
}
