package download2;

import app.tasks.TagTracker;
import app.tasks.TaskCallback;

import java.util.ArrayList;

/**
 * Per-tag download record. state starts at 1, is 2 once the download has started and 3 once it
 * has ended, with result holding its code (0 for success), which stays -1 until set.
 */
public abstract class DownloadTagState implements ProgressListener {
    // 固定引用，不再多变。
    public final String tag;
    // 记录总大小
    public long totalSize;

    // 记录已经下载的大小
    public long downloadedSize;

    public int state;

    public int result = -1;

    public final TagTracker manager;

    public TaskCallback downloadListener;

    public DownloadTagState(TagTracker manager, String tag) {
        this.tag = tag;
        this.state = 1;
        this.manager = manager;
    }

    public abstract boolean matchesTag(String tag);

    public abstract ArrayList collectTags();

    @Override
    public final String toString() {
        return "DownloadTagState{"
                + "mTag='" + this.tag + '\''
                + "mState='" + this.state + '\''
                + "mResult='" + this.result + '\''
                + "mDownloadListener='" + this.downloadListener + '\''
                + '}';
    }
}
