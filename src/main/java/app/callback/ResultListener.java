/*
 * Callback that receives one untyped result through onResult.
 */
package app.callback;

/**
 * 结果监听器
 */
public interface ResultListener {
    void onResult(Object result);
}
