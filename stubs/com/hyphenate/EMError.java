package com.hyphenate;

/**
 * Stand-in for the Hyphenate 3 SDK's com.hyphenate.EMError: the error codes the local
 * replacement passes to EMCallBack.onError and puts in HyphenateException.
 */
public class EMError {

    public static final int GENERAL_ERROR = 1;
    public static final int INVALID_USER_NAME = 101;
    public static final int INVALID_PASSWORD = 102;
    public static final int USER_ALREADY_LOGIN = 200;
    public static final int USER_NOT_LOGIN = 201;
    public static final int USER_AUTHENTICATION_FAILED = 202;
    public static final int MESSAGE_INVALID = 500;
    public static final int MESSAGE_ATTRIBUTE_NOT_FOUND = 503;
}
