// Stand-in for xUtils 2 (com.lidroid.xutils): the body of a response from HttpUtils.sendSync.
package com.lidroid.xutils.http;

import java.io.IOException;

public class ResponseStream {

    private final String text;

    public ResponseStream(String text) {
        this.text = text;
    }

    public String readString() throws IOException {
        return text;
    }
}
