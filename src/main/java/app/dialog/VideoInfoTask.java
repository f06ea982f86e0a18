/*
 * Two-step job behind VideoInfoDialog2's stream lines, with one results array shared between the
 * steps. In MODE_INFO it opens the owner item's title as a data source and reads the container
 * bitrate and the first one or two track formats. It writes the formatted video and audio lines
 * into slots 0 and 1, then posts a new task in mode 1 through MultiTargetHandler. Any other mode
 * only reads the slots and shows, fills or hides the owner's four stream views.
 */
package app.dialog;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import app.util2.MultiTargetHandler;

import java.io.IOException;
import android.view.View;

/* first branch:  getting media metadata via MediaExtractor/MediaMetadataRetriever
 * second branch: updating the TextViews with the results
 */
public final class VideoInfoTask implements Runnable {
    public final int mode;
    public final VideoInfoDialog2 owner;
    /**
     * Two-slot array shared with the follow-up task; a slot that stays null means that kind of
     * stream was not found.
     */
    public final String[] results;

    public VideoInfoTask(VideoInfoDialog2 owner, String[] results, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.results = results;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case VideoInfoDialog2.MODE_INFO: {
                MediaExtractor extractor = new MediaExtractor();
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(this.owner.mediaItem.title);
                    String bitrateText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                    extractor.setDataSource(this.owner.mediaItem.title);
                    // With two or more tracks, track 0 is treated as video and track 1 as audio,
                    // and any further tracks are ignored. Each is still checked by MIME before
                    // use.
                    if (extractor.getTrackCount() > 1) {
                        MediaFormat videoFormat = extractor.getTrackFormat(0);
                        MediaFormat audioFormat = extractor.getTrackFormat(1);
                        String videoMime = videoFormat.getString("mime");
                        String audioMime = audioFormat.getString("mime");
                        int audioBitrate;
                        // The audio bitrate stays 0 when the format lacks it, and then the whole
                        // container bitrate counts toward video.
                        if (audioFormat.containsKey("bitrate")) {
                            audioBitrate = audioFormat.getInteger("bitrate");
                        } else {
                            audioBitrate = 0;
                        }
                        // Example: a container bitrate of 1128000 with audio at 128000 gives
                        // (1128000 - 128000) / 1000 = 1000 kb/s. An empty bitrate string passes
                        // -1, which the builder omits.
                        if (videoMime != null && videoMime.contains("video")) {
                            String codec = this.owner.videoCodecName(videoMime);
                            // A missing frame rate becomes 0 and is printed as 0fps.
                            int frameRate = videoFormat.containsKey("frame-rate") ? videoFormat.getInteger("frame-rate") : 0;
                            // the video bitrate is the total bitrate minus the audio track's bitrate
                            this.results[0] = this.owner.buildVideoInfo(!TextUtils.isEmpty(bitrateText)
                                    ? (Integer.parseInt(bitrateText) - audioBitrate) / 1000 : -1, frameRate, codec,
                                    videoFormat.getInteger("width") + "x" + videoFormat.getInteger("height"));
                        }
                        if (audioMime != null && audioMime.contains("audio")) {
                            String codec = this.owner.audioCodecName(audioMime);
                            // The audio bitrate is passed in bits per second, and buildAudioInfo
                            // converts it.
                            this.results[1] = this.owner.buildAudioInfo(audioBitrate, audioFormat.getInteger("sample-rate"), codec);
                        }
                    } else {
                        // A single track fills only one slot, video or audio, chosen by its MIME
                        // type.
                        MediaFormat format = extractor.getTrackFormat(0);
                        String mime = format.getString("mime");
                        if (mime != null && mime.contains("video")) {
                            String codec = this.owner.videoCodecName(mime);
                            int frameRate = format.containsKey("frame-rate") ? format.getInteger("frame-rate") : 0;
                            // Nothing is subtracted here: the whole container bitrate is shown in
                            // kb/s.
                            this.results[0] = this.owner.buildVideoInfo(!TextUtils.isEmpty(bitrateText) ? Integer.parseInt(bitrateText) / 1000 : -1,
                                    frameRate, codec,
                                    format.getInteger("width") + "x" + format.getInteger("height"));
                        } else if (mime != null && mime.contains("audio")) {
                            String codec = this.owner.audioCodecName(mime);
                            this.results[1] = this.owner.buildAudioInfo(format.containsKey("bitrate") ? format.getInteger("bitrate") : 0,
                                    format.getInteger("sample-rate"), codec);
                        }
                    }
                } catch (Exception e) {
                    // Failures, including a non-numeric bitrate string, are only logged. Slots
                    // filled before the failure are kept, and the follow-up post still runs.
                    e.printStackTrace();
                } finally {
                    // The extractor and retriever are both released whatever happened. A retriever
                    // release failure is rethrown unchecked, which skips the follow-up post.
                    extractor.release();
                    try {
                        retriever.release();
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
                // The follow-up reuses the same owner and results array, so it sees exactly what
                // this step wrote.
                MultiTargetHandler.getInstance().post2(new VideoInfoTask(this.owner, this.results, 1));
                return;
            }
            default: {
                // A null slot hides both its label and value views; a filled slot shows them and
                // sets the value text.
                this.owner.videoStreamText.setVisibility(this.results[0] == null ? View.GONE : View.VISIBLE);
                this.owner.videoStreamText2.setVisibility(this.results[0] == null ? View.GONE : View.VISIBLE);
                String string4 = this.results[0];
                if (string4 != null) {
                    this.owner.videoStreamText2.setText(string4);
                }

                this.owner.audioStreamText.setVisibility(this.results[1] == null ? View.GONE : View.VISIBLE);
                this.owner.audioStreamText2.setVisibility(this.results[1] == null ? View.GONE : View.VISIBLE);
                String string5 = this.results[1];
                if (string5 != null) {
                    this.owner.audioStreamText2.setText(string5);
                }
                return;
            }
        }
    }
}
