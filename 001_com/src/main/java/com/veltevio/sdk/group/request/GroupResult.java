/*
 * Holds the code and count copied from a period response by fetchGroupState.
 */
package com.veltevio.sdk.group.request;

public class GroupResult {
    private int code;
    private int count;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
