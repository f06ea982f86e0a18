/*
 * The fields serve one of two roles, depending on the constructor. Instances from the no-argument
 * constructor, as made by getInstance, hold three ArrayLists and an int[] lock. Each mutation runs
 * under that lock and then reports the changed list's new size to every listener. The BaseActivity
 * constructor stores an activity, an inflated header view, a horizontal LinearLayoutManager and a
 * MediaSetGridAdapter in the same four fields. The list methods cast lock to int[], so on such an
 * instance they throw ClassCastException.
 */
package download;

import app.views.SpacingItemDecoration;
import app.views.MediaSetGridAdapter;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.video.entity.DownloadFile;

import java.util.ArrayList;
import java.util.List;

import app.util4.CommonUtils;

public final class MediaListManager {
        public static MediaListManager instance;

        /**
         * Either an int[] monitor or the inflated header view, depending on the constructor.
         */
        public final Object lock;

        public final Object mediaItems;

        public final Object watchItems;

        public final Object listeners;

        public MediaListManager(Object mediaItems, Object watchItems, Object listeners, Object lock) {
			this.mediaItems = mediaItems;
			this.watchItems = watchItems;
			this.listeners = listeners;
			this.lock = lock;
		}

		public final void addListener(ProgressListener listener) {
            synchronized ((int[]) lock) {
				((List<ProgressListener>) this.listeners).add(listener);
			}
        }

        public final void addItem(MediaItem mediaItem) {
            synchronized ((int[]) lock) {
				((List<MediaItem>) this.mediaItems).add(mediaItem);
				// Listeners are called while the lock is still held, so a callback runs inside it.
				notifyListeners(CommonUtils.sizeOf((List<?>) this.mediaItems));
			}
        }

        public final void clearWatchItems() {
            synchronized ((int[]) lock) {
				((List<?>) this.watchItems).clear();
				// After a clear, listeners receive the list's new size.
				notifyListeners(CommonUtils.sizeOf((List<?>) this.watchItems));
			}
        }

        public final void clearItems() {
            synchronized ((int[]) lock) {
				((List<?>) this.mediaItems).clear();
				notifyListeners(CommonUtils.sizeOf((List<?>) this.mediaItems));
			}
        }

        /**
         * Not synchronized itself; every caller here already holds the lock.
         */
        public final void notifyListeners(int i) {
			for (ProgressListener progressListener : (List<ProgressListener>) this.listeners) {
				progressListener.onProgress(i);
			}
		}

        public final void removeWatchItem(DownloadFile downloadFile) {
            synchronized ((int[]) lock) {
				((List<DownloadFile>) this.watchItems).remove(downloadFile);
				notifyListeners(CommonUtils.sizeOf((List<?>) this.watchItems));
			}
        }

        public MediaListManager() {
			this.lock = new int[2];
			this.mediaItems = new ArrayList();
			this.watchItems = new ArrayList();
			this.listeners = new ArrayList();
		}

        public MediaListManager(BaseActivity baseActivity) {
			this.mediaItems = baseActivity;
			LayoutInflater inflater = baseActivity.getLayoutInflater();
			// Inflated with no parent, so it is not attached to any view yet.
			this.lock = inflater.inflate(R.layout.layout_artist_header, null);
			RecyclerView recyclerView = (RecyclerView) ((View) this.lock).findViewById(R.id.recyclerview);
			recyclerView.addItemDecoration(new SpacingItemDecoration(4));
			// Orientation 0 is LinearLayoutManager.HORIZONTAL, with no reversed layout.
			this.watchItems = new LinearLayoutManager(baseActivity, 0, false);
			recyclerView.setLayoutManager((RecyclerView.LayoutManager) this.watchItems);
			recyclerView.setHasFixedSize(true);
			this.listeners = new MediaSetGridAdapter(this, inflater);
			recyclerView.setAdapter((RecyclerView.Adapter) this.listeners);
		}

        /**
         * Lazily builds the no-argument list holder; the class lock keeps racing first calls from
         * creating two.
         */
        public static MediaListManager getInstance() {
            if (instance == null) {
                synchronized (MediaListManager.class) {
                    if (instance == null) {
                        instance = new MediaListManager();
                    }
                }
            }
            return instance;
        }
    }
