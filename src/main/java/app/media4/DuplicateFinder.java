/*
 * Groups media files that exist on disk by a key computed on a worker pool, and reports groups of
 * two or more to listeners. The running flag allows one scan at a time. Each filtered item goes to
 * a HashScanTask that shares a latch and a concurrent map, and the calling thread blocks until the
 * latch reaches zero. The groups are then sorted and posted through MultiTargetHandler as a kind 2
 * DispatchTask.
 */
package app.media4;

import android.util.Log;

import app.ui.misc.MusicLoader;
import app.util2.MultiTargetHandler;
import app.workers.HashScanTask;

import com.prisario.mediaplayer.entity.MediaItem;

import comparator.DateComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import model.group.NamedGroup;

// 重复文件检测器
public final class DuplicateFinder {
  /**
   * Half the cores, at least one: 8 cores give 4 threads, 1 core gives 1.
   */
  public static final int threadCount = Math.max(1, Runtime.getRuntime().availableProcessors() / 2);
  public static volatile DuplicateFinder instance;
  public final AtomicBoolean running = new AtomicBoolean(false);
  public final AtomicBoolean cancelled = new AtomicBoolean(false);
  public final ArrayList listeners = new ArrayList<>();

  public static DuplicateFinder getInstance() {
    if (instance == null) {
      synchronized (DuplicateFinder.class) {
        if (instance == null) instance = new DuplicateFinder();
      }
    }
    return instance;
  }

  @SuppressWarnings("unchecked")
  public final void findDuplicates(List items) {
    // A call made while a scan runs returns at once, with no listener callback.
    if (running.getAndSet(true)) return;
    cancelled.set(false);
    List filtered = new ArrayList<>(items.size());
    for (MediaItem item : (List<MediaItem>) items) {
      HashSet loaderSet = MusicLoader.hashSet;
      if (new File(item.title).exists()) filtered.add(item);
    }
    int total = filtered.size();
    // Listeners still get a callback, with an empty list, when no file exists.
    if (total == 0) {
      List empty = Collections.emptyList();
      MultiTargetHandler.getInstance()
          .post2(new DispatchTask(2, this, empty));
      running.set(false);
      return;
    }
    // One count per filtered item. Cancelled items count themselves down here, so await returns
    // only once every submitted task has counted down.
    CountDownLatch latch = new CountDownLatch(total);
    ConcurrentHashMap hashMap = new ConcurrentHashMap<>();
    ExecutorService pool = Executors.newFixedThreadPool(threadCount);
    try {
      for (MediaItem item : (List<MediaItem>) filtered) {
        if (cancelled.get()) { latch.countDown(); continue; }
        pool.execute(new HashScanTask(this, latch, item, hashMap, 1));
      }
      latch.await();
    } catch (InterruptedException e) {
      Log.w("MD5Helper", "Task interrupted", e);
      Thread.currentThread().interrupt();
      running.set(false);
      return;
    } finally {
      pool.shutdownNow();
    }
    List<NamedGroup> duplicates = new ArrayList<>();
    for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
      List group = (List) entry.getValue();
      // Keys with a single item are dropped; each kept group is sorted by DateComparator and
      // wrapped with its key.
      if (group.size() > 1) {
        DateComparator cmp = new DateComparator();
        cmp.sort(group);
        String hash = (String) entry.getKey();
        int n = group.size();
        MediaItem first = (MediaItem) group.get(0);
        duplicates
            .add(
                new NamedGroup(
                    hash,
                    group                ));
      }
    }
    MultiTargetHandler.getInstance()
        .post2(new DispatchTask(2, this, duplicates));
    running.set(false);
  }
}
