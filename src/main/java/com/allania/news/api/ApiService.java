/*
 * Builds Volley requests for JSON and plain-text calls and hands each one to the shared
 * RequestManager queue under a tag chosen by the caller. All requests except makeTitleRequest
 * report back to the NetworkListener given at construction, through a ResponseListener and an
 * ErrorListener that carry the tag, so one listener can tell the replies apart. The class adds a
 * common retry policy to every request. It adds a Basic Authorization header to the four
 * make…String… requests, and form parameters from setParams to the string POST, DELETE and PUT
 * requests. Queuing, caching and cancelling by tag are left to RequestManager, and cached replies
 * can be read back as JSON through getCache.
 */
package com.allania.news.api;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.allania.news.BaseAndroidApp;
import com.allania.news.Exceptions.CacheNotFoundException;
import com.allania.news.R;
import com.allania.news.helper.Utils;
import com.allania.news.listeners.ErrorListener;
import com.allania.news.listeners.NetworkListener;
import com.allania.news.listeners.ResponseListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Our core service class for all network calls, including volley singleton initialization
 */
public class ApiService {
    private static final String TAG = "NewsApiService";
    /**
     * Socket timeout in milliseconds for the requests built here: 50 * 1000 = 50,000 ms.
     */
    private static int SOCKET_TIMEOUT = 50 * 1000;
    private static int MAX_SOCKET_TIMEOUT = 100 * 1000;
    /**
     * Stored and exposed through the getter and setter only; the request methods take their own
     * tag argument instead.
     */
    private String tagName = null;
    private RequestManager requestManager;
    /**
     * Receives the success and error callbacks of every request except the title request; it stays
     * null when no listener is given.
     */
    private NetworkListener nListener;
    /**
     * Shared form parameters for the string POST, DELETE and PUT requests; they are read when
     * Volley builds the body, not when the request is created.
     */
    private HashMap<String, String> params;
    Context context;

    public ApiService(Context context, NetworkListener nListener, String tagName) {
        this.context = context;
        this.tagName = tagName;
        // A null listener leaves the field at its default null, so the result is the same as
        // assigning it directly.
        if (nListener != null) {
            this.nListener = nListener;
        }
        initialize();
    }

    public ApiService(Context context, String tagName) {
        this.context = context;
        this.tagName = tagName;
        initialize();
    }

    public void initialize() {
        // The application context is passed so that the process-wide RequestManager singleton does
        // not keep the caller's Activity alive.
        this.requestManager = RequestManager.getInstance(context.getApplicationContext());
    }

    /**
     * Here shouldCache is passed through to RequestManager: false turns caching off, while true
     * keeps Volley's default caching, so the reply can later be read back with getCache.
     */
    public void makeJSONObjectPostRequest(String url, JSONObject param, final String tag, boolean shouldCache) {
        Log.d(TAG, " The request url: " + url + " ,param: " + param);
        Response.Listener<JSONObject> response = new ResponseListener<>(nListener, tag);
        Response.ErrorListener errorListener = new ErrorListener(nListener, tag);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, param, response, errorListener);
        request.setRetryPolicy(getRetryPolicy());
        requestManager.addRequestToQueue(request, tag, shouldCache);
    }

    /**
     * Uses the two-argument addRequestToQueue, which passes shouldCache=false, so JSON GET replies
     * are never cached.
     */
    public void makeJSONObjectGetRequest(String url, JSONObject param, final String tag) {
        ResponseListener<JSONObject> listener = new ResponseListener<>(nListener, tag);
        ErrorListener errorListener = new ErrorListener(nListener, tag);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, param, listener, errorListener);
        request.setRetryPolicy(getRetryPolicy());

        requestManager.addRequestToQueue(request, tag);
    }

    public void makeJSONObjectPutRequest(String url, JSONObject param, final String tag, boolean shouldCache) {
        // The network check is done only for PUT; the other methods queue their request without
        // checking.
        if (Utils.isNetworkAvailable(BaseAndroidApp.getAppContext())) {
            Response.Listener<JSONObject> response = new ResponseListener<>(nListener, tag);
            Response.ErrorListener errorListener = new ErrorListener(nListener, tag);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.PUT, url, param, response, errorListener);
            request.setRetryPolicy(getRetryPolicy());
            requestManager.addRequestToQueue(request, tag, shouldCache);
        } else {
            // Without a connection the request is never queued. The listener gets a VolleyError
            // carrying the no-internet text under the same tag, and a toast is shown even when
            // there is no listener.
            if (nListener != null) {
                nListener.onError(new VolleyError(BaseAndroidApp.getAppContext().getString(R.string.no_internet_connection_text)), tag);
            }
            Toast.makeText(BaseAndroidApp.getAppContext(), BaseAndroidApp.getAppContext().getString(R.string.no_internet_connection_text), Toast.LENGTH_SHORT).show();

        }

    }

    public void makeJSONObjectDeleteRequest(String url, JSONObject param, final String tag, boolean shouldCache) {
        Response.Listener<JSONObject> response = new ResponseListener<>(nListener, tag);
        Response.ErrorListener errorListener = new ErrorListener(nListener, tag);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.DELETE, url, param, response, errorListener);
        request.setRetryPolicy(getRetryPolicy());
        requestManager.addRequestToQueue(request, tag, shouldCache);
    }

    public void makeStringGetRequest(String url, final String tag) {

        // Only spaces are escaped, for example "news list" becomes "news%20list"; any other
        // characters pass through unchanged.
        url = url.replaceAll(" ", "%20");
        Response.Listener<String> listener = new ResponseListener<>(nListener, tag);
        Response.ErrorListener errorListener = new ErrorListener(nListener, tag);
        Log.d("GET-Request", url);

        StringRequest request = new StringRequest(Request.Method.GET, url, listener, errorListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Replaces Volley's default headers with a map holding only the Authorization
                // entry.
                return createBasicAuthHeader();

            }
        };

        request.setRetryPolicy(getRetryPolicy());
        request.setShouldCache(false);
        requestManager.addRequestToQueue(request, tag);
    }


    /**
     * Volley calls getParams when it builds the body and form-encodes the map. Call setParams
     * before this method and do not replace the map while the request is pending.
     */
    public void makeStringPostRequest(String url, final String tag) {

        Response.Listener<String> listener = new ResponseListener<>(nListener, tag);
        Response.ErrorListener errorListener = new ErrorListener(nListener, tag);
        StringRequest request = new StringRequest(Request.Method.POST, url, listener, errorListener) {

            @Override
            protected Map<String, String> getParams() {
                // Falls back to an empty map when setParams was never called, which gives an empty
                // body.
                if (getParamsValues() != null) {
                    return getParamsValues();
                } else {
                    return new HashMap<>();
                }
            }

            @Override
            public String getBodyContentType() {
                return super.getBodyContentType();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return createBasicAuthHeader();

            }
        };

        request.setRetryPolicy(getRetryPolicy());
        requestManager.addRequestToQueue(request, tag);
    }

    /**
     * Same construction as makeStringPostRequest, so the parameters from setParams are offered as
     * the body of the DELETE.
     */
    public void makeStringDeleteRequest(String url, final String tag) {

        Response.Listener<String> listener = new ResponseListener<>(nListener, tag);
        Response.ErrorListener errorListener = new ErrorListener(nListener, tag);

        StringRequest request = new StringRequest(Request.Method.DELETE, url, listener, errorListener) {

            @Override
            protected Map<String, String> getParams() {
                if (getParamsValues() != null) {
                    return getParamsValues();
                } else {
                    return new HashMap<>();
                }
            }

            @Override
            public String getBodyContentType() {
                return super.getBodyContentType();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return createBasicAuthHeader();

            }
        };

        request.setRetryPolicy(getRetryPolicy());
        requestManager.addRequestToQueue(request, tag);
    }

    /**
     * Same construction as makeStringPostRequest, with PUT as the method.
     */
    public void makeStringPutRequest(String url, final String tag) {

        Response.Listener<String> listener = new ResponseListener<>(nListener, tag);
        Response.ErrorListener errorListener = new ErrorListener(nListener, tag);

        StringRequest request = new StringRequest(Request.Method.PUT, url, listener, errorListener) {

            @Override
            protected Map<String, String> getParams() {
                if (getParamsValues() != null) {
                    return getParamsValues();
                } else {
                    return new HashMap<>();
                }
            }

            @Override
            public String getBodyContentType() {
                return super.getBodyContentType();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return createBasicAuthHeader();

            }
        };

        request.setRetryPolicy(getRetryPolicy());
        requestManager.addRequestToQueue(request, tag);

    }

    /**
     * Reads an entry straight from Volley's disk cache by key. A missing entry raises
     * CacheNotFoundException, while an entry that is present but not valid UTF-8 JSON is logged
     * and gives null.
     */
    public JSONObject getCache(String cacheKey) throws CacheNotFoundException {
        String jsonString = null;
        Cache.Entry entry = requestManager.getRequestQueue().getCache().get(cacheKey);

        if (entry == null) {
            throw new CacheNotFoundException(cacheKey, "Requested Cache Not found.");
        } else {
            try {
                // entry.data holds the raw response bytes; they are decoded as UTF-8 before the
                // JSON is parsed.
                jsonString = new String(entry.data, "UTF-8");
                JSONObject object = new JSONObject(jsonString);
                return object;
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        return null;

    }

    /*
    * Basic Authorization
    * */
    private Map<String, String> createBasicAuthHeader() {
        // A new map is built on each call, so no header state is shared between requests.
        Map<String, String> headerMap = new HashMap<String, String>();

        String creds = String.format("%s:%s", "API_USERNAME", "API_PASSWORD");
        // NO_WRAP keeps Base64 from adding a line break inside the header value. For example,
        // credentials "a:b" encode to "YTpi", which gives "Basic YTpi".
        String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);

        headerMap.put("Authorization", auth);
        return headerMap;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    /**
     * The map is stored by reference and read only when a pending string request builds its body.
     */
    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public HashMap<String, String> getParamsValues() {
        return params;
    }

    /**
     * Joins an already-encoded path with query parameters that Uri.Builder encodes itself. For
     * example, "/search" with {q: "a b"} gives "/search?q=a%20b". Parameters appear in the map's
     * iteration order, and a null map throws NullPointerException at entrySet.
     */
    public String buildSanitizedRequest(String requestString, Map<String, String> params) throws Exception {
        String builtRequest = null;

        Uri.Builder builder = new Uri.Builder();
        // encodedPath takes requestString as it is, so the caller must have escaped it already.
        builder.encodedPath(requestString);

        for (Map.Entry<String, String> entry : params.entrySet()) {
            Log.d("buildSanitizedRequest", "key: " + entry.getKey() + " value: " + entry.getValue());
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        try {
            builtRequest = builder.build().toString();
        } catch (Exception e) {
            // Rethrows with only the message of the failure.
            throw new Exception(e.getMessage(), null);
        }

        return builder.build().toString();
    }

    /**
     * DefaultRetryPolicy(timeout, maxRetries=1, backoffMultiplier=1) allows one retry. Volley
     * grows the timeout by timeout × multiplier, so the first try waits 50,000 ms and the retry
     * waits 100,000 ms.
     */
    private RetryPolicy getRetryPolicy() {
        RetryPolicy policy = new DefaultRetryPolicy(SOCKET_TIMEOUT, 1, 1);
        return policy;
    }

    private RetryPolicy getMaxRetryPolicy() {
        RetryPolicy policy = new DefaultRetryPolicy(MAX_SOCKET_TIMEOUT, 1, 1);
        return policy;
    }

    /**
     * Cancels every queued request with an equal tag. Requests queued with a null or empty tag
     * carry RequestManager.TAG_NAME, so cancelRequest("") matches none of them.
     */
    public void cancelRequest(String tag) {
        if (requestManager != null) {
            requestManager.cancelPendingRequest(tag);
        }

    }

    /*
    * Title request
    * */
    public void makeTitleRequest(String tag, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // The caller's own listeners receive the reply instead of nListener, and no Authorization
        // header is added. Because the two-argument overload is used, the reply is not cached.
        if (requestManager != null) {
            StringRequest request = new StringRequest(Request.Method.GET, url, listener, errorListener);
            request.setRetryPolicy(new DefaultRetryPolicy(SOCKET_TIMEOUT, 1, 1));
            requestManager.addRequestToQueue(request, tag);
        }

    }

    /**
     * Returns the single ImageLoader built by RequestManager, which is backed by the LRU bitmap
     * cache.
     */
    public ImageLoader getImageLoader() {
        return requestManager.getImageLoader();
    }

    /**
     * The return value only tells whether queuing threw. The search reply itself reaches nListener
     * later under GET_YOU_TUBE_CHANNEL_TAG.
     */
    public boolean getYouTubeChannelId() {
        try {
            makeStringGetRequest(ApiBase.YOU_TUBE_CHANNEL_URL, ApiBase.GET_YOU_TUBE_CHANNEL_TAG);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
