// Stand-in for xUtils 2 (com.lidroid.xutils): holds the request methods HttpUtils sends.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        GET, POST
    }
}
