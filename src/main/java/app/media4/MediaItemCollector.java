/*
 * Remapping function in the Map.compute style that appends the stored item to a key's list.
 */
package app.media4;

import com.prisario.mediaplayer.entity.MediaItem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

// 按键收集 MediaItem 列表
public final class MediaItemCollector implements BiFunction {
  public final MediaItem item;

  public MediaItemCollector(MediaItem item) {
    this.item = item;
  }

  @Override public final Object apply(Object key, Object oldValue) {
    final MediaItem mediaItem = this.item;
    final String _title = (String) key;
    List list = (List) oldValue;
    // A missing list starts at capacity 4. The key is ignored, and the same list is returned so
    // the map keeps it.
    if (list == null) {
      list = new ArrayList<>(4);
    }
    list.add(mediaItem);
    return list;
  }
}
