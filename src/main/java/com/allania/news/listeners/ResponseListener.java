/*
 * Forwards each successful Volley response, unchanged and with its generic type, to a
 * NetworkListener under the tag fixed at construction.
 */
package com.allania.news.listeners;

import com.android.volley.Response;

public class ResponseListener<T> implements Response.Listener<T> {

    private NetworkListener networkListener;
    private String requestTag;

    public ResponseListener(NetworkListener networkListener, String requestTag) {
        this.networkListener = networkListener;
        this.requestTag = requestTag;
    }

    @Override
    public void onResponse(T response) {
        // A null listener is allowed; the response is then silently dropped.
        if (networkListener != null) {
            networkListener.onResponse(response, requestTag);
        }
    }
}
