package com.alnoVo.DanMuKu.Main;

import java.util.List;

/**
 * What the floating share view (view 1402) shows: the share platforms and the post they share.
 */
public class GroupInfo {
    /** The SharePlatform entries, in display order. */
    public List groups;
    /** The com.veltevio.sdk.group.post.Post being shared. */
    public Object owner;
}
