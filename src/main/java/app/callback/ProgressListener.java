/*
 * Callback that receives an int progress value through onProgress.
 */
package app.callback;

/**
 * 进度监听器，用于接收进度更新
 */
public interface ProgressListener {
    void onProgress(int progress);
}
