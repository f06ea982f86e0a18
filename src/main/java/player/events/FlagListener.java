package player.events;

// 标记监听器
public interface FlagListener {

    // 标记变化回调
    void onFlagChanged(boolean boolVal);
}
