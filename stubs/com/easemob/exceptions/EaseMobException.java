package com.easemob.exceptions;

/**
 * Stand-in for the Easemob 2 SDK's com.easemob.exceptions.EaseMobException: the checked exception
 * of the SDK calls, with an error code (the local replacement's codes are those of
 * com.hyphenate.EMError, as it hands on to the Hyphenate stand-in).
 */
public class EaseMobException extends Exception {

    private final int errorCode;

    public EaseMobException(String message) {
        this(-1, message);
    }

    public EaseMobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
