// Stand-in for the old Weibo SDK (com.sina.weibo.sdk.api.ImageObject).
package com.sina.weibo.sdk.api;

public class ImageObject extends BaseMediaObject {
    public String imagePath;
}
