/*
 * Creates and configures a native ijkplayer from a PlayParams and starts preparing it, all inside
 * the constructor. Surface, data source and player options are set first. An audio track is then
 * chosen, the auto-play option is set, and prepareAsync runs last, so every option is in place
 * before preparation starts. When the requested track is -100, the track list is read by path and
 * the choice is based on the saved language preference, with English and then track 1 as
 * fallbacks.
 */
package app.player2;

import locale.BackgroundTask2;
import app.ui.misc.PlayerPrefs;
import app.util2.ActivityLifecycleTracker;
import app.util4.DensityUtils;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

public final class PlayerInitializer {

    public final PlayParams params;
    public final IjkMediaPlayer player;

    public PlayerInitializer(PlayParams params) {
        this.params = params;
        this.player = new IjkMediaPlayer();

        this.player.setSurface(params.surface);
        this.player.setDataSource(params.path);

        // In ijkplayer, category 4 holds player options and category 1 holds format options.
        this.player.setOption(4, "framedrop", 1);
        this.player.setOption(4, "mediacodec-auto-rotate", 1);
        this.player.setOption(4, "subtitle", 1);
        this.player.setOption(1, "analyzeduration", 1);
        this.player.setOption(4, "soundtouch", 1);
        this.player.setOption(4, "seek-at-start", params.startTime);

        // 设置解码方式
        this.player.setOption(4, "hard_decode", params.decode);


        // Holds the 1-based track number handed to "audio_track"; -100 means no track has been
        // chosen yet.
        long selectTrack = -100L;
        String path = params.path;

        // Runs outside the try block, so a failed check is not caught by the fallback below.
        DensityUtils.checkNotNullParam(path, "path");

        try {

            PlayerPrefs preferences = PlayerPrefs.getInstance();
            // Saved language code of the preferred audio track; an empty default means no
            // preference was stored.
            String languageCode = preferences.prefs.getString("key_video_audio_track_code", "");
            ActivityLifecycleTracker tracker = ActivityLifecycleTracker.getInstance();
            String resolvedLanguage = BackgroundTask2.getInstance(tracker.getApplication()).getLanguageName(languageCode);

            selectTrack = params.audioTrackIndex;

            // -100 表示按语言自动选择音轨
            if (selectTrack == -100L) {

                IjkTrackInfo[] trackInfo = player.getTrackInfoByPath(path);

                if (trackInfo == null) {
                    selectTrack = 1L;
                } else {
                    // Zero-based index of the first audio track whose language matches the
                    // preference; -1 means none matched.
                    int defaultTrack = -1;
                    for (int i = 0; i < trackInfo.length; i++) {
                        IjkTrackInfo trackInfoItem = trackInfo[i];
                        // Type 2 is an audio track in ijkplayer's track info, so video and
                        // subtitle entries are skipped.
                        if (trackInfoItem.getTrackType() == 2) {
                            String language = trackInfoItem.getLanguage();
                            DensityUtils.checkNotNullExpression(language, "getLanguage(...)");
                            String resolvedCodeLanguage = BackgroundTask2.getInstance(ActivityLifecycleTracker.getInstance().getApplication()).getLanguageName(language);
                            if (resolvedCodeLanguage != null && DensityUtils.equal(resolvedCodeLanguage, resolvedLanguage) && defaultTrack == -1) {
                                defaultTrack = i;
                            }
                            // Each English audio track overwrites selectTrack, so the last English
                            // track wins. A language match below still takes priority over it.
                            if (DensityUtils.equal("English", resolvedCodeLanguage)) {
                                selectTrack = (long) (i + 1);
                            }
                        }
                    }
                    if (selectTrack == -100L) {
                        selectTrack = 1L;
                    }
                    // defaultTrack is at least 0 here, so trackIndex is at least 1 and the result
                    // is always defaultTrack + 1. Example: tracks [video, Japanese audio, English
                    // audio] with Japanese preferred gives defaultTrack 1 and track 2; with no
                    // match, the English track gives 3.
                    if (defaultTrack != -1) {
                        int trackIndex = defaultTrack + 1;
                        selectTrack = trackIndex == 0 ? 0L : (trackIndex > 0 ? trackIndex : 1L);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure during lookup falls back to the first track.
            selectTrack = 1L;
        }

        // 选择音轨
        IjkMediaPlayer playerAudioTrack = player;
        if (playerAudioTrack != null) {
            playerAudioTrack.setOption(4, "audio_track", selectTrack);
        }
        // 准备完成后是否自动播放
        boolean autoPlay = this.params.autoPlay;
        int autoPlayOption = autoPlay ? 1 : 0;
        IjkMediaPlayer playerAutoPlay = player;
        if (playerAutoPlay != null) {
            playerAutoPlay.setOption(4, "start-on-prepared", autoPlayOption);
        }


        IjkMediaPlayer playerPrepared = player;
        if (playerPrepared != null) {
            playerPrepared.prepareAsync();
        }
    }
}
