// Stand-in for xUtils 2 (com.lidroid.xutils): a failed HTTP call (no connection, or a status of 300 or more).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private static final long serialVersionUID = 1L;

    public HttpException(String message) {
        super(message);
    }

    /**
     * Here the message is the cause's own getMessage, which may be null, unlike xUtils, which
     * passes the cause to Exception(Throwable) and so takes the cause's toString.
     */
    public HttpException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
