/*
 * Plain holder for one message: type, declared length, flag and body bytes, all set through the
 * four-argument constructor; only the body can be replaced afterwards.
 */
package com.alnoVo.DanMuKu.model;

public class Packet
{
    private int msgLength;
    private int msgType;
    private int flag;
    private byte[] body;

    public Packet()
    {

    }

    /**
     * msgType comes before msgLength here, the reverse of the field order.
     */
    public Packet(int msgType, int msgLength, int flag, byte[] body)
    {
        this.msgType = msgType;
        this.msgLength = msgLength;
        this.flag = flag;
        this.body = body;
    }

    public int getMsgLength()
    {
        return msgLength;
    }

    public int getMsgType()
    {
        return msgType;
    }

    public byte[] getBody()
    {
        return body;
    }

    public void setBody(byte[] body)
    {
        this.body = body;
    }

    public int getFlag()
    {
        return flag;
    }
}
