/*
 * Holds the request tag and the search URL for live videos on one channel, which
 * ApiService.getYouTubeChannelId sends together.
 */
package com.allania.news.api;

public class ApiBase {
    public static final String GET_YOU_TUBE_CHANNEL_TAG = "get_you_tube_channel_tag";

    public static final String YOU_TUBE_CHANNEL_URL = "https://www.googleapis.com/youtube/v3/search?part=snippet&channelId=UC7r1xcnIChJ4x29iYwg675Q&eventType=live&type=video&key=YOUR_YOUTUBE_API_KEY";

}
