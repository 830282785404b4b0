package com.hyphenate.exceptions;

/**
 * Stand-in for the Hyphenate 3 SDK's com.hyphenate.exceptions.HyphenateException: the checked
 * exception of the SDK calls, with an error code from com.hyphenate.EMError.
 */
public class HyphenateException extends Exception {

    private final int errorCode;

    public HyphenateException(String message) {
        this(com.hyphenate.EMError.GENERAL_ERROR, message);
    }

    public HyphenateException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
