package com.bytedance.sdk.component.utils;

import android.os.Handler;

/**
 * Stand-in for the Pangle (bytedance) ads SDK's handler class (served by no Maven registry).
 * The ad video player keeps its worker handler in this type; callers use only Handler's own
 * members.
 */
public class mq extends Handler {
}
