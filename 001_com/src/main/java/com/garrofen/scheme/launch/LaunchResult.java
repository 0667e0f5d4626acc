/*
 * Outcome of a SchemeLauncher launch: an integer code from the constants below and an optional
 * message, set through chained setters. The message starts empty, and the code stays 0 until set.
 */
package com.garrofen.scheme.launch;

public class LaunchResult {
    public static int SUCCESS = 1001;
    public static int ACTIVITY_NOT_FOUND = 1002;
    public static int JSON_ERROR = 1003;
    public static int NOT_ALLOWED = 1004;
    public static int UNKNOWN_ERROR = 1005;

    private int code;
    private String message = "";

    public LaunchResult setMessage(String message) {
        this.message = message;
        return this;
    }

    public LaunchResult setCode(int code) {
        this.code = code;
        return this;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
