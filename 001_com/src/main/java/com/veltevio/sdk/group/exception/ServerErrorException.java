/*
 * Checked exception for every nonzero server result code except 1002.
 */
package com.veltevio.sdk.group.exception;

public class ServerErrorException extends Exception
{
    public ServerErrorException(String message)
    {
        super(message);
    }
}
