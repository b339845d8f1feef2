/*
 * Callback contract for request results and errors, each labelled with its request tag.
 */
package com.allania.news.listeners;

public interface NetworkListener {
    public <T> void onResponse(T response, String requestTag);

    public void onError(Object errorResponse, String requestTag);
}
