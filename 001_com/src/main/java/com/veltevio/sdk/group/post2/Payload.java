/*
 * Plain data holder with two flags, a code and text.
 */
package com.veltevio.sdk.group.post2;

public class Payload{
    public boolean ready;
    public boolean enabled;
    public int code;
    public String text;
    public Payload(){
    }

}
