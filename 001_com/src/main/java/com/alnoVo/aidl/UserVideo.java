/*
 * Carries one video between the app's screens and the upload service across the process boundary,
 * and holds the list row's transient state. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them; adding or reordering a field on one side without the other
 * shifts every later field. Only the stored and upload fields cross: selected, thumbnail and
 * cancelFlag are not written, so a copy rebuilt from a parcel starts with them false, null and 0.
 * Many accessors are aliases that read or write the same field under the names different callers
 * use.
 */
package com.alnoVo.aidl;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A recorded video of the user: the row of the UserVideo table (UserVideoDao) plus the
 * upload state kept in memory while FileUploadService shares it. Passed to the service as a
 * Parcelable (IFileUploadService.upload).
 */
public class UserVideo implements Parcelable {
    private String videoName;
    private int forumId;
    private String videoPath;
    private int videoSize;
    private int videoLength;
    private int createTime;
    private String gameName;
    private String gamePkgName;
    private int isHd;
    private String videoUrl;
    private int shareState;
    /**
     * A double, so fractional progress such as 0.25 for a quarter survives the parcel.
     */
    private double shareProcess;
    // In memory only: the list row's state.
    private boolean selected;
    private Drawable thumbnail;
    private int cancelFlag;
    private boolean mobileUploadAllowed;
    private int shareId;

    public UserVideo() {
    }

    /**
     * Reads the fields back in writeToParcel's order; the boolean travels as an int, non-zero
     * meaning true.
     */
    protected UserVideo(Parcel in) {
        videoName = in.readString();
        forumId = in.readInt();
        videoPath = in.readString();
        videoSize = in.readInt();
        videoLength = in.readInt();
        createTime = in.readInt();
        gameName = in.readString();
        gamePkgName = in.readString();
        isHd = in.readInt();
        videoUrl = in.readString();
        shareState = in.readInt();
        shareProcess = in.readDouble();
        mobileUploadAllowed = in.readInt() != 0;
        shareId = in.readInt();
    }

    /**
     * Used by the receiving side to rebuild the object; newArray only allocates an array of nulls.
     */
    public static final Creator<UserVideo> CREATOR = new Creator<UserVideo>() {
        @Override
        public UserVideo createFromParcel(Parcel in) {
            return new UserVideo(in);
        }

        @Override
        public UserVideo[] newArray(int size) {
            return new UserVideo[size];
        }
    };

    /**
     * 0: none of the written fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fourteen values in a fixed order and ignores flags; a null String is written as null
     * and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoName);
        dest.writeInt(forumId);
        dest.writeString(videoPath);
        dest.writeInt(videoSize);
        dest.writeInt(videoLength);
        dest.writeInt(createTime);
        dest.writeString(gameName);
        dest.writeString(gamePkgName);
        dest.writeInt(isHd);
        dest.writeString(videoUrl);
        dest.writeInt(shareState);
        dest.writeDouble(shareProcess);
        dest.writeInt(mobileUploadAllowed ? 1 : 0);
        dest.writeInt(shareId);
    }

    // The video's name is its description and the title and text of its forum post.
    public void setVideoName(String videoName) { this.videoName = videoName; }
    public void setName(String name) { this.videoName = name; }
    public String getVideoDesc() { return videoName; }
    public String getPostTitle() { return videoName; }
    public String getPostContent() { return videoName; }

    // The forum the video is posted to.
    public void setForumId(int forumId) { this.forumId = forumId; }
    public int getFid() { return forumId; }

    public void setVideoPath(String videoPath) { this.videoPath = videoPath; }
    public String getVideoPath() { return videoPath; }
    public String getPath() { return videoPath; }
    public String getFilePath() { return videoPath; }

    public void setVideoSize(int videoSize) { this.videoSize = videoSize; }
    public int getSize() { return videoSize; }

    /** Length in seconds. */
    public void setVideoLength(int videoLength) { this.videoLength = videoLength; }
    public int getDuration() { return videoLength; }

    /** Seconds since the epoch. */
    public void setCreateTime(int createTime) { this.createTime = createTime; }
    public int getCreateTime() { return createTime; }

    public void setGameName(String gameName) { this.gameName = gameName; }
    public String getGameName() { return gameName; }
    public String getAppName() { return gameName; }

    /** The game's package name identifies the game. */
    public void setGamePkgName(String gamePkgName) { this.gamePkgName = gamePkgName; }
    public String getGameId() { return gamePkgName; }

    /** 1 = HD recording. */
    public void setIsHd(int isHd) { this.isHd = isHd; }
    public int getDefinition() { return isHd; }
    public int getQuality() { return isHd; }

    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
    public String getVideoUrl() { return videoUrl; }

    /**
     * Share state: 0 share, 1 waiting, 2 paused, 3 uploading, 4 paused mid-upload, 5 upload failed,
     * 6 posting, 7 shared, 8 post failed. Inside the uploader 0 = running and 1 = cancelled.
     */
    public void setShareState(int shareState) { this.shareState = shareState; }
    /**
     * setUploadState and getStatus share this field with setShareState, so the uploader's 0/1
     * values and the list's 0..8 states overwrite each other.
     */
    public void setUploadState(int state) { this.shareState = state; }
    public int getUploadState() { return shareState; }
    public int getStatus() { return shareState; }

    /** Upload progress, 0..1. */
    public void setShareProcess(double shareProcess) { this.shareProcess = shareProcess; }
    /**
     * Both setters write the same double, and it is sent across the parcel.
     */
    public void setProgress(double progress) { this.shareProcess = progress; }
    public double getProgress() { return shareProcess; }

    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    /**
     * setChecked is the same as setSelected; the flag never crosses a parcel.
     */
    public void setChecked(boolean checked) { this.selected = checked; }

    public Drawable getThumbnail() { return thumbnail; }
    /**
     * The thumbnail is kept only in this object and is not parceled.
     */
    public void setThumbnail(Drawable thumbnail) { this.thumbnail = thumbnail; }

    /** 1 once the user cancelled or paused: later upload callbacks no longer change the row. */
    public int getCancelFlag() { return cancelFlag; }
    /**
     * Not parceled, so a copy rebuilt from a parcel starts at 0 whatever this object holds.
     */
    public void setCancelFlag(int cancelFlag) { this.cancelFlag = cancelFlag; }

    /** The user agreed to upload over mobile data. */
    public boolean isMobileUploadAllowed() { return mobileUploadAllowed; }
    /**
     * Crosses the parcel as 1 or 0.
     */
    public void setMobileUploadAllowed(boolean allowed) { this.mobileUploadAllowed = allowed; }

    /** Id of the share channel the server gave (0 = none yet). */
    public int getShareId() { return shareId; }
    public void setShareId(int shareId) { this.shareId = shareId; }
    /**
     * getVideoId returns the share id, not a separate video id.
     */
    public int getVideoId() { return shareId; }

    @Override
    public String toString() {
        // Shows only path, state and progress; names, ids and urls are left out.
        return "UserVideo{" + videoPath + ", state " + shareState + ", " + shareProcess + "}";
    }
}
