package app.media4;

import java.util.List;

// 重复文件检测回调
public interface DuplicateListener {
  // 检测完成后回调，groups 为重复文件组列表
  void onDuplicatesFound(List groups);
}
