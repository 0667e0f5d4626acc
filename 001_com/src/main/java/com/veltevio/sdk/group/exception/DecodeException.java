/*
 * Checked exception carrying a message; ResponseParser throws it when protobuf decoding fails.
 */
package com.veltevio.sdk.group.exception;

public class DecodeException extends Exception
{
    public DecodeException(String message)
    {
        super(message);
    }
}
