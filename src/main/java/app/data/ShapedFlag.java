/*
 * Pairs a boolean flag with a CompletionInfo reference in final fields.
 */
package app.data;

import app.playback.CompletionInfo;

public final class ShapedFlag {
    public final boolean flag;
    public final CompletionInfo shape;
    public ShapedFlag(boolean f, CompletionInfo c) { flag = f; shape = c; }
}
