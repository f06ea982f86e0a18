/*
 * Holds the settings for one playback session: the source path, decode option, speed, start
 * position, volume, auto-play flag, output surface and audio track index. It also defines value
 * equality, hashing and a readable form so two sessions can be compared. Each field is public and
 * mutable, so a copy stays equal to another only until one of them is changed.
 */
package app.player2;

import android.view.Surface;

import app.util4.DensityUtils;

public final class PlayParams {
    public boolean isNet = false;          // 是否是网络流
    /**
     * Must stay non-null, because hashCode calls path.hashCode() directly.
     */
    public String path = "";                // 文件路径，或者网络流路径
    /**
     * -1 is the default; PlayerInitializer passes this value unchanged as the "hard_decode"
     * option.
     */
    public long decode = -1;                 // 解码方式
    public float speed = 1;                  // 播放倍速
    /**
     * Passed to the player as "seek-at-start".
     */
    public long startTime = 0;              // 开始播放的时间
    public float volume = 1;                 // 声音
    public boolean autoPlay = false;      //视频准备好之后是否自动播放
    public Surface surface = null;                   //视频显示画布
    /**
     * -100 makes PlayerInitializer pick a track by language; any other value is passed to the
     * player as the track number.
     */
    public long audioTrackIndex = 0;

    /**
     * Compares all nine fields, with floats compared through Float.compare, so NaN equals NaN and
     * 0.0f differs from -0.0f.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PlayParams)) return false;

        PlayParams that = (PlayParams) other;

        if (this.isNet != that.isNet) return false;
        if (!DensityUtils.equal(this.path, that.path)) return false;
        if (this.decode != that.decode) return false;
        if (Float.compare(this.speed, that.speed) != 0) return false;
        if (this.startTime != that.startTime) return false;
        if (Float.compare(this.volume, that.volume) != 0) return false;
        if (this.autoPlay != that.autoPlay) return false;
        if (!DensityUtils.equal(this.surface, that.surface)) return false;
        return this.audioTrackIndex == that.audioTrackIndex;
    }

    /**
     * Folds each field into a running 31-multiplier hash. Flags for sound removal, looping,
     * disabled audio and merging, and a zero width and height, are mixed in as fixed constants.
     * Since they are the same for every instance, equal objects still hash alike. Worked start:
     * isNet true gives 31 * 1231 = 38161.
     */
    @Override
    public int hashCode() {
        int result = 31 * (isNet ? 1231 : 1237);
        result = 31 * (result + path.hashCode());
        result = 31 * (result + Long.valueOf(decode).hashCode());
        result = 31 * (result + Float.valueOf(speed).hashCode());
        result = 31 * (result + Long.valueOf(startTime).hashCode());
        result = 31 * (result + Float.valueOf(volume).hashCode());
        result = 31 * (result + 1237); // removeSound = false
        result = 31 * (result + 1237); // isLoop = false
        result = 31 * (result + (autoPlay ? 1231 : 1237));
        result = 31 * (result + 1237); // audioDisable = false
        result = 31 * (result + 0);    // width = 0
        result = 31 * (result + 0);    // height = 0
        result = 31 * (result + (surface != null ? surface.hashCode() : 0));
        result = 31 * (result + 1237);                              // isMurging = false
        result = 31 * (result + Long.valueOf(audioTrackIndex).hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Lists the same fixed false and zero entries that hashCode mixes in, so the printed form
        // has more entries than the class has fields.
        return "PlayParams(" +
                "isNet=" + isNet + ", " +
                "path=" + path + ", " +
                "decode=" + decode + ", " +
                "speed=" + speed + ", " +
                "startTime=" + startTime + ", " +
                "volume=" + volume + ", " +
                "removeSound=" + false + ", " +
                "isLoop=" + false + ", " +
                "autoPlay=" + autoPlay + ", " +
                "audioDisable=" + false + ", " +
                "width=" + 0 + ", " +
                "height=" + 0 + ", " +
                "surfac=" + surface + ", " +
                "isMurging=" + false + ", " +
                "audioTrackIndex=" + audioTrackIndex + ")";
    }
}
