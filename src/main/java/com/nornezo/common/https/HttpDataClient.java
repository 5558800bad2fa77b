/*
 * Sends GET requests through one static AsyncHttpClient, so every caller shares its settings and
 * connections, and results arrive on the handler passed in.
 */
package com.nornezo.common.https;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * All API requests go through this one shared client.
 */
public class HttpDataClient {
    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(url, params, responseHandler);
    }
}
