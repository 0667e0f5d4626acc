/*
 * Mutable value object for one danmaku entry: constructors fill id, content, time, size, display
 * mode, priority and a raw byte payload, and setters let callers change most of these afterwards.
 * The SexType attachment is never set by a constructor, only through setAttachment.
 */
package com.alnoVo.DanMuKu.model;

import com.app.protocol.SexType;

/**
 * One danmaku entry. The two constructors differ only in avatar and nickname, which the
 * seven-argument one leaves null.
 */
public class DanMuItem
{
    private int danmuId;
    private String content;
    private int time;
    private int size;
    private int displayMode;
    private int flags = 0;
    /**
     * Stays 0 for objects built with the no-argument constructor until setPriority is called.
     */
    private int priority = 0;
    /**
     * Held by reference: the constructors, setRawData and getRawData all pass the same array, so a
     * caller that changes its contents changes what this object holds.
     */
    private byte[] rawData;
    private String sender;
    private SexType attachment;

    /**
     * avatar and nickname have no setters; only the nine-argument constructor fills them.
     */
    private String avatar;
    private String nickname;

    /**
     * Leaves every field at its Java default of 0 or null, apart from flags and priority, which
     * are initialised to 0.
     */
    public DanMuItem()
    {

    }

    public DanMuItem(int danmuId, String content, int time, int size, int displayMode, int priority, byte[] rawData)
    {
        this.danmuId = danmuId;
        this.content = content;
        this.time = time;
        this.size = size;
        this.displayMode = displayMode;
        this.priority = priority;
        this.rawData = rawData;
    }

    /**
     * Argument order differs from the seven-argument form: avatar and nickname sit between size
     * and displayMode, so a caller switching constructors must place those two Strings fifth and
     * sixth.
     */
    public DanMuItem(int danmuId, String content, int time, int size, String avatar, String nickname, int displayMode, int priority, byte[] rawData)
    {
        this.danmuId = danmuId;
        this.avatar = avatar;
        this.nickname = nickname;
        this.content = content;
        this.time = time;
        this.size = size;
        this.displayMode = displayMode;
        this.priority = priority;
        this.rawData = rawData;
    }

    public int getPriority()
    {
        return priority;
    }

    public void setPriority(int priority)
    {
        this.priority = priority;
    }

    public byte[] getRawData()
    {
        return rawData;
    }

    public void setRawData(byte[] rawData)
    {
        this.rawData = rawData;
    }

    public SexType getAttachment()
    {
        return attachment;
    }

    /**
     * The only way to fill the attachment; it stays null until this is called.
     */
    public void setAttachment(SexType attachment)
    {
        this.attachment = attachment;
    }

    public int getTime()
    {
        return time;
    }

    public void setTime(int time)
    {
        this.time = time;
    }

    public String getSender()
    {
        return sender;
    }

    public int getDisplayMode()
    {
        return displayMode;
    }

    public void setDisplayMode(int displayMode)
    {
        this.displayMode = displayMode;
    }

    public int getFlags()
    {
        return flags;
    }

    public int getSize()
    {
        return size;
    }

    public void setSize(int size)
    {
        this.size = size;
    }

    public int getDanmuId()
    {
        return danmuId;
    }

    public void setDanmuId(int danmuId)
    {
        this.danmuId = danmuId;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String getAvatar()
    {
        return avatar;
    }

    public String getNickname()
    {
        return nickname;
    }
}
