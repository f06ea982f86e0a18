package app.preload;

import ads.BaseAd;

/**
 * 广告加载回调。
 */
public interface AdLoadCallback {

    /**
     * 广告加载完成（成功或失败均回调）。
     * 成功时 {@code ad} 非空；失败时 {@code ad} 为 null。
     */
    void onAdLoaded(BaseAd ad);
}
