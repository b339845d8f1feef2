/*
 * Turns Volley error callbacks into NetworkListener errors. It passes either the server's error
 * body as text or the raw VolleyError, along with the tag given at construction.
 */
package com.allania.news.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;

public class ErrorListener implements Response.ErrorListener {

    private NetworkListener networkListener;
    private String requestTag;

    public ErrorListener(NetworkListener networkListener, String requestTag) {
        this.networkListener = networkListener;
        this.requestTag = requestTag;
    }

    String errorResponse = null;

    @Override
    public void onErrorResponse(VolleyError error) {
        if (networkListener != null) {
            // When the server returned a body, it is decoded as UTF-8 and forwarded as a String
            // instead of the error object.
            if ((error.networkResponse != null) && (error.networkResponse.data != null)) {
                try {
                    errorResponse = new String(error.networkResponse.data, "UTF-8");
                    networkListener.onError(errorResponse, requestTag);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                // With no response body, the VolleyError itself is passed on, so receivers must
                // check the runtime type of errorResponse.
                networkListener.onError(error, requestTag);
            }
        }
    }
}
