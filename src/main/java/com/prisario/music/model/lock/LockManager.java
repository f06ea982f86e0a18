package com.prisario.music.model.lock;

/**
 * Process-wide lock state of the private area: whether it is locked, and whether the next visit
 * must verify the password again.
 */
public class LockManager {
    public static boolean locked = true;
    public static boolean needVerify = true;
}
