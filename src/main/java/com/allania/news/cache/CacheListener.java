package com.allania.news.cache;

/**
 * What RequestManager may ask of the image cache.
 */
public interface CacheListener {
    void clear();

    void invalidateBitmap(String url);
}
