/*
 * Runnable whose kind picks what target and value are cast to. Kinds 0 and 1 pass index and value
 * to a LoaderCallback, for kind 0 through an AssetLoader's callback. Kind 2 acknowledges a
 * Purchase through a PlaylistController's delegate. Any other kind reads lyric text, colors its
 * time tags, and posts the result as an AdTask through MultiTargetHandler. Creators must pair kind
 * with matching target and value types, or run fails with ClassCastException.
 */
package app.core;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.prisario.music.activity.ActivityLyricEdit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.billing2.PurchaseProcessor;
import app.util4.CommonUtils;
import player.lyric.LyricText;
import app.media4.PlaylistController;
import tasks.AdTask;
import app.util2.LogUtil;
import app.util2.MultiTargetHandler;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int index;
    public final Object value;

    /**
     * Used by AssetLoader.submit with kind 0. Here the value must be Serializable.
     */
    public TaskRunnable(Object target, int index, Serializable value, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
        this.value = value;
    }

    /**
     * Same fields as the other constructor, but with value before index and any Object as the
     * value.
     */
    public TaskRunnable(Object target, Object value, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
        this.index = index;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AssetLoader assetLoader = (AssetLoader) this.target;
                assetLoader.callback.onResult(this.index, this.value);
                return;
            case 1:
                final LoaderCallback loaderCallback = (LoaderCallback) this.target;
                loaderCallback.onResult(this.index, this.value);
                return;
            case 2:
                PlaylistController playlistController = (PlaylistController) this.target;
                Purchase purchase = (Purchase) this.value;
                PurchaseProcessor processor = (PurchaseProcessor) playlistController.delegate;
                // The acknowledgement gets index plus one, so an index of 0 passes 1.
                processor.acknowledgePurchase(purchase, this.index + 1);
                return;
            // In this branch index is the ARGB color used for the time-tag spans.
            default:
                ActivityLyricEdit activityLyricEdit = (ActivityLyricEdit) this.target;
                LyricText lyricText = (LyricText) this.value;
                Object result = null;
                BufferedReader bufferedReader = null;
                try {
                    bufferedReader = lyricText.owner.openReader();
                    StringBuilder lines = new StringBuilder();
                    while (true) {
                        String line = bufferedReader.readLine();
                        if (line == null) {
                            break;
                        }
                        // very long lines are cut to keep the editor responsive
                        if (line.length() > 512) {
                            // A 600-character line becomes its first 512 characters plus " ...",
                            // 516 in all. Every line, including the last, gets a trailing newline.
                            line = line.substring(0, 512) + " ...";
                        }
                        lines.append(line);
                        lines.append("\n");
                    }
                    String text = lines.toString();
                    result = new SpannableStringBuilder(text);
                    // color every [mm:ss] or [mm:ss.xxx] time tag
                    Matcher matcher = Pattern.compile("\\[\\d{1,3}:\\d{2}(\\.\\d{1,3})?]").matcher(text);
                    while (matcher.find()) {
                        ((SpannableStringBuilder) result).setSpan(new ForegroundColorSpan(this.index), matcher.start(), matcher.end(), 17);
                    }
                } catch (IOException e) {
                    // Read failures happen before result is assigned, so result stays null.
                    boolean debug = LogUtil.inCompany;
                    Log.w("TaskRunnable", "Failed to load lyric text", e);
                } finally {
                    CommonUtils.closeQuietly(bufferedReader);
                }
                // Posted even after a failure, so the receiver may get a null result.
                MultiTargetHandler.getInstance().post2(new AdTask(16, activityLyricEdit, result));
                return;
        }
    }
}
