/*
 * Static path helpers based on external storage: a fixed hidden database directory, a lookup of
 * which storage root a path lies under, and a timestamped photo path in DCIM.
 */
package app.media4;

import android.content.Context;
import android.os.Environment;

import java.util.ArrayList;

// 隐藏文件存储
public abstract class HideStorage {
  public static final String hideDir =
      Environment.getExternalStorageDirectory().getPath()
          + "/.VNPlayerHide/com.elift.hdplayer/.hideDB/";

  // 查找路径中包含的列表项
  public static String findMatchingEntry(Context context, String targetPath) {
    // Returns the first storage path contained in targetPath, or an empty string for null or no
    // match; list order decides when roots nest.
    if (targetPath != null) {
      ArrayList list = storage.StorageMonitor.getStoragePaths(context);
      for (int i = 0; i < list.size(); i++) {
        if (targetPath.contains((CharSequence) list.get(i))) return (String) list.get(i);
      }
    }
    return "";
  }

  // 生成 DCIM 目录下带时间戳的文件路径
  public static String newPhotoFilePath() {
    StringBuilder sb = new StringBuilder();
    sb.append(Environment.getExternalStorageDirectory());
    String title = "player_" + System.currentTimeMillis();
    sb.append("/DCIM/");
    sb.append(title);
    // The result has no file extension, e.g. <root>/DCIM/player_<millis>.
    return sb.toString();
  }
}
