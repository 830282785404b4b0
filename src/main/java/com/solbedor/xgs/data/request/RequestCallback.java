package com.solbedor.xgs.data.request;

/**
 * Another name for SimpleCallback, used by ServerApi, ProfileApi and HttpClient callers.
 */
public class RequestCallback extends SimpleCallback {
}
