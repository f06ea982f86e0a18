/*
 * Reports that work finished, or that it failed with a message.
 */
package ui.callback;

public interface ItemCallback
{
    void onFinished();

    void onError(String message);
}
