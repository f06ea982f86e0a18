/*
 * Carries a track id and lyric offset, captured when the task is created, and hands both to e_2.z0
 * when it runs.
 */
package app.dialog;

public final class LyricOffsetTask implements Runnable {
    public final int musicId;
    public final int offset;

    public LyricOffsetTask(int musicId, int offset) {
        this.musicId = musicId;
        this.offset = offset;
    }

    @Override
    public void run() {
        int DEFAULT_VALUE = LyricAdjustDialog.DEFAULT_OFFSET;
        com.bumptech.glide.e_2.z0(musicId, offset);
    }
}
