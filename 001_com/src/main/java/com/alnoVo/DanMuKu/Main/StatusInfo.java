package com.alnoVo.DanMuKu.Main;

/**
 * Result of a finished screen recording, passed to the record result view (1803).
 */
public class StatusInfo {
    /** Why the recording ended. */
    public ConnectStatus status;
    /** Path of the video file. */
    public String name;
}
