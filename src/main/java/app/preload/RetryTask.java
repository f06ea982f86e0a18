package app.preload;

import android.app.Application;

import ads.BaseAd;
import app.file.operation.FileOperationTask;

import app.util2.LogUtil;

/**
 * Runnable that switches on kind. Kind 0 is the delayed ad retry scheduled by AdLoadListener. It
 * rebuilds a failed cached ad for a tag and enqueues it with its retry count raised by one. Any
 * other kind expects a FileOperationTask target.
 */
public final class RetryTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object tag;
    public final int requestId;
    public final int retryCount;

    public RetryTask(int requestId, Object target, Object tag, int retryCount, int kind) {
        this.kind = kind;
        this.target = target;
        this.tag = tag;
        this.requestId = requestId;
        this.retryCount = retryCount;
    }

    public @Override
    final void run() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                AdLoadListener adLoadListener = (AdLoadListener) target;
                String name = (String) this.tag;
                CachedAdLoader cachedAdLoader = adLoadListener.loader;
                // The lookup is by tag at run time, since the slot may have been refilled or
                // emptied during the delay.
                BaseAd ad = cachedAdLoader.ads.get(name);
                if (ad != null) {
                    int id = this.requestId;
                    // The retry goes ahead only if the slot still holds the very ad that scheduled
                    // it and that ad is in state 3. A newer ad, or one in any other state, leaves
                    // the slot untouched.
                    if (ad.id == id && ad.state == 3) {
                        ad.destroy();

                        boolean ignore = LogUtil.inCompany;

                        BaseAd create = BaseAd.createFromId((Application) cachedAdLoader.getApplication(), name);
                        if (create != null) {
                            // The raised count is what AdLoadListener compares with 3, which caps
                            // the chain of retries.
                            create.retryCount = this.retryCount + 1;
                            cachedAdLoader.ads.put(name, create);
                            cachedAdLoader.enqueue(create);
                        }
                    }
                }
                return;
            default:
                FileOperationTask fileOperationTask = (FileOperationTask) target;
                com.bumptech.glide.d_2 glide = fileOperationTask.imageManager;
                return;
        }
    }
}
