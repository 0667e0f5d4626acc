/*
 * A mutable holder that RequestSender creates for each reply, filling data only when decoding
 * succeeds.
 */
package com.alnoVo.net.request;

/**
 * Reply handed to a DataCallback. data is the decoded reply message (null on failure); callers may
 * replace it before passing the result on.
 */
public class DataResult {
    public Object data;
}
