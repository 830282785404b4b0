package com.solbedor.xgs.data.request;

/**
 * Another name for SimpleCallback, used with HttpHelper.
 */
public class HttpCallback extends SimpleCallback {
}
