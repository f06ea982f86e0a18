package com.bykv.vk.openvk.fm.fm.fm.lb;

/**
 * Stand-in for the Pangle (bytedance) ads SDK's video source model (served by no Maven
 * registry): irt() the video URL, qhl() the key its cache file and session are stored under,
 * ajl() the cache folder, fm() whether a failed download ends playback at once.
 */
public class b_2 {
    private final String url;
    private final String key;
    private final String cacheDir;
    private final boolean failFast;

    public b_2(String url, String key, String cacheDir, boolean failFast) {
        this.url = url;
        this.key = key;
        this.cacheDir = cacheDir;
        this.failFast = failFast;
    }

    public String irt() {
        return url;
    }

    public String qhl() {
        return key;
    }

    public String ajl() {
        return cacheDir;
    }

    public boolean fm() {
        return failFast;
    }
}
