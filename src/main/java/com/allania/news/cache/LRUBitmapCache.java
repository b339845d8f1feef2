package com.allania.news.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * The one memory cache of the ImageLoader's bitmaps, sized in kilobytes; the least recently used
 * bitmap is dropped first.
 */
public class LRUBitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache, CacheListener {
    private static LRUBitmapCache lruBitmapCache;

    private LRUBitmapCache(int maxSizeInKb) {
        super(maxSizeInKb);
    }

    /**
     * The context is not needed: the cache takes an eighth of the memory the VM may use.
     */
    public static synchronized LRUBitmapCache getInstance(Context context) {
        if (lruBitmapCache == null) {
            lruBitmapCache = new LRUBitmapCache((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
        }
        return lruBitmapCache;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getByteCount() / 1024;
    }

    @Override
    public Bitmap getBitmap(String key) {
        return get(key);
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        put(key, bitmap);
    }

    @Override
    public void clear() {
        evictAll();
    }

    /**
     * ImageLoader keys each requested size of an image as "#W<width>#H<height>#S<scale><url>", so
     * every key that ends with the url is dropped.
     */
    @Override
    public void invalidateBitmap(String url) {
        for (String key : snapshot().keySet()) {
            if (key.endsWith(url)) {
                remove(key);
            }
        }
    }
}
