/*
 * Checked exception that ResponseParser throws when given null response bytes.
 */
package com.veltevio.sdk.group.exception;

public class NullInputException extends Exception
{
    public NullInputException(String message)
    {
        super(message);
    }
}
