/*
 * Checked exception that ResponseParser throws for server result code 1002.
 */
package com.veltevio.sdk.group.exception;

public class ExpiredSessionException extends Exception {
    public ExpiredSessionException(String message) {
        super(message);
    }
}
