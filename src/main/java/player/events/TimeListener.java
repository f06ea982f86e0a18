package player.events;

/**
 * 进度监听器
 */
public interface TimeListener {

    /**
     * 记时开始回调
     */
    void onTimeReset();

    /**
     * 时间变化回调
     */
    void onTimeChanged(long playedTime, int curPosition);

    /**
     * 时间变化回调
     */
    void onTimeChanged(long playedTime, long duration);

    /**
     * 跳转到指定进度
     */
    void onTimeSeeked(long position, int seekStep);
}
