// Stand-in for xUtils 2 (com.lidroid.xutils): the query-string and form parameters of one HttpUtils call,
// kept in order (a name may repeat) with the charset their values are encoded in.
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final String charset;
    private final List<String[]> queryStringParams = new ArrayList<String[]>();
    private final List<String[]> bodyParams = new ArrayList<String[]>();

    public RequestParams() {
        this("UTF-8");
    }

    public RequestParams(String charset) {
        this.charset = charset;
    }

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new String[] { name, value });
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[] { name, value });
    }

    public String getCharset() {
        return charset;
    }

    /** Name/value pairs for the URL's query string. */
    public List<String[]> getQueryStringParams() {
        return queryStringParams;
    }

    /** Name/value pairs for the form body. */
    public List<String[]> getBodyParams() {
        return bodyParams;
    }
}
