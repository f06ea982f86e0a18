package player.events;

//播放事件监听器
public interface PlaybackListener {
    //开始播放
    void onPlaybackStarted();
    //暂停播放
    void onPlaybackPaused();
    //停止播放
    void onPlaybackStopped();
    //播放完成
    void onPlaybackCompleted();
    //播放进度
    void onPlaybackProgress(long playedTime, long duration);
}
