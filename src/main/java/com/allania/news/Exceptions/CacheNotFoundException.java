package com.allania.news.Exceptions;

// Used for indicating that the requested content is not available in the local app cache
public class CacheNotFoundException extends Exception {
    /**
     * Kept so callers can tell which requested address had no cached content.
     */
    private String url;

    public CacheNotFoundException(String url, String message) {
        super(message);

        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
