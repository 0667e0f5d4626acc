/*
 * Plain holder pairing a Post with its PostCallback, plus a status code and an active flag.
 */
package com.veltevio.sdk.group.post2;

import com.veltevio.sdk.group.post.Post;
import com.veltevio.sdk.group.post.PostCallback;

public class Config{
    public Post          primary;
    public PostCallback secondary;
    public int status;
    public boolean active;
}
