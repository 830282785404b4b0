/*
 * Server response envelope whose data field is kept as text. Callers parse it again into the type
 * they expect.
 */
package com.solbedor.xgs.data.bean;

import java.io.Serializable;

/**
 * Server response envelope with the payload kept as raw JSON text: ret is 1 on success, msg is the
 * server's message, data is re-parsed by the caller, moreUrl is the next page's URL and source
 * is the raw response body.
 */
public class HttpEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    public int ret;
    public String msg;
    /**
     * Raw JSON text, not a parsed object. It may be an object or an array, depending on the
     * request.
     */
    public String data;
    public String moreUrl;
    public String source;

    public String getSource() {
        return source;
    }
}
