package module.media.player.lock;

/**
 * When the privacy lock closes again after an unlock, stored as "key_new_lock_immediately" in the
 * player preferences: at once when the app is left, also when the privacy tab is left, or one
 * minute after the app is left (the default).
 */
public enum LockType {
    TYPE_IMMEDIATELY(0),
    TYPE_LEAVE(1),
    TYPE_AFTER(2);

    private final int value;

    LockType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
