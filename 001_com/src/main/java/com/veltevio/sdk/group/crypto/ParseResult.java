/*
 * Pairs a decoded protobuf body with the server's message text from the same response.
 */
package com.veltevio.sdk.group.crypto;

public class ParseResult
{
    public Object payload;
    public String message;

    public ParseResult(Object payload, String message)
    {
        this.payload = payload;
        this.message = message;
    }
}
