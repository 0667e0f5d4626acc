/*
 * Kinds of content a post can carry; Post starts at ST_NONE.
 */
package com.veltevio.sdk.group.post;

public enum ContentType {
    // none
    ST_NONE,
    // pic
    ST_PIC,
    // Link
    ST_WEBPAGE,

    ST_TEXT,

    ST_VIDEO,

    ST_MUSIC

}
