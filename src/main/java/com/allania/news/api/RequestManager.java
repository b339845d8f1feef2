/*
 * Keeps one process-wide Volley request queue and one ImageLoader backed by the LRU bitmap cache,
 * both built lazily. Requests are tagged on entry, with null or empty tags replaced by TAG_NAME,
 * so that they can be cancelled as a group. Caching is turned off unless the caller asks for it.
 * The bitmap cache is also kept as a CacheListener so that images can be cleared or dropped by
 * URL.
 */
package com.allania.news.api;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.allania.news.cache.CacheListener;
import com.allania.news.cache.LRUBitmapCache;

public class RequestManager {
    private static RequestManager tInstance;
    /**
     * Static, and set from the context passed by the first caller of getInstance; later contexts
     * are ignored.
     */
    private static Context ctx;
    public static final String TAG_NAME = "RequestManager";
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    private CacheListener cacheListener;


    /**
     * ctx must be set before getRequestQueue, which reads it; the queue must exist before the
     * ImageLoader is built on top of it.
     */
    private RequestManager(Context context){
        ctx = context;
        this.requestQueue = getRequestQueue();
        this.imageLoader = getImageLoader();
    }

    /**
     * Synchronized so that concurrent first calls cannot create two queues.
     */
    public static synchronized RequestManager getInstance (Context context){
        if(tInstance == null){
            tInstance = new RequestManager(context);
        }
        return tInstance;
    }

    public RequestQueue getRequestQueue(){
        if(requestQueue == null){
            requestQueue = Volley.newRequestQueue(ctx.getApplicationContext());
        }
        return requestQueue;
    }

    public ImageLoader getImageLoader(){
        if(imageLoader == null){
            // The same cache object is kept as a CacheListener so that clearAllCacheImages and
            // removeImageByUrl can reach the images the ImageLoader stored.
            LRUBitmapCache cache = LRUBitmapCache.getInstance(null);
            cacheListener = (CacheListener) cache;
            imageLoader = new ImageLoader(this.getRequestQueue(), cache);
        }
        return imageLoader;
    }

    public <T> void addRequestToQueue(Request<T> req, String tag){
        addRequestToQueue(req, tag, false);
    }


    public <T> void addRequestToQueue(Request<T> req, String tag, boolean shouldCache ){
        // A null or empty tag becomes TAG_NAME, so every queued request has a non-null tag that
        // cancelAll can match.
        req.setTag(TextUtils.isEmpty(tag) ? TAG_NAME:tag);
        // Only false changes anything; true keeps Volley's default, which caches the response.
        if(!shouldCache){
            req.setShouldCache(false);
        }
        getRequestQueue().add(req);
    }

    public <T> void addRequestToQueue(Request<T> req){
        addRequestToQueue(req, TAG_NAME);
    }

    /**
     * Does nothing for a null tag, since cancelAll needs a tag to match against.
     */
    public void cancelPendingRequest(Object tag){
        if(requestQueue != null && tag != null){
            requestQueue.cancelAll(tag);
        }
    }

    public void clearAllCacheImages() {
        if (cacheListener != null)
            cacheListener.clear();
    }

    public void removeImageByUrl(String url) {
        if (cacheListener != null && url != null)
            cacheListener.invalidateBitmap(url);
    }
}
