/*
 * Callback interface that receives a new width and height pair.
 */
package player.events;

public interface SizeListener {
    //尺寸变化回调
    void onSizeChanged(int width, int height);
}
