// Stand-in for xUtils 2 (com.lidroid.xutils): a failed DbUtils operation (checked, as its callers catch it).
package com.lidroid.xutils.exception;

public class DbException extends Exception {
    private static final long serialVersionUID = 1L;

    public DbException(String message) {
        super(message);
    }

    /**
     * Here the message is the cause's own getMessage, which may be null, unlike xUtils, which
     * passes the cause to Exception(Throwable) and so takes the cause's toString.
     */
    public DbException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
