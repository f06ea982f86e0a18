/*
 * Maps between data positions and adapter positions in a list with headerCount header rows and
 * native ads at adPositions, counted after the headers. When enabled is false, only the header
 * offset applies. It also creates ad containers and releases them together.
 */
package app.media4;

import android.content.Context;

import com.prisario.adv.NativeAdsContainer;
import com.prisario.base.activity.BActivity;

import java.util.ArrayList;
import java.util.List;

// 原生广告位置管理器
public final class NativeAdPager {
  public final Context context;
  public int headerCount;
  public boolean enabled = false;
  public Object adPositions;
  public final Object containers;

  public NativeAdPager(BActivity activity) {
    this.context = activity;
    // Ad slots must be ascending, since every scan below stops at the first larger slot.
    this.adPositions = new int[] { 2 };
    this.containers = new ArrayList();
  }

  // 判断索引是否为广告位置
  public final boolean isAdPosition(int position) {
    // With headerCount 1 and slots {2}, position 3 gives relative 2 and is an ad.
    if (position < headerCount) return false;
    if (!enabled) return false;
    int relativePos = position - headerCount;
    int[] positions = (int[]) adPositions;
    for (int pos : positions) {
      if (relativePos < pos) return false;
      if (relativePos == pos) return true;
    }
    return false;
  }

  // 创建并返回一个新的广告容器，附加到管理集合中
  public final NativeAdsContainer createAdContainer(int layoutId) {
    NativeAdsContainer container = new NativeAdsContainer(this.context, null);
    container.setGroupName("ADMOB_NATIVE_BANNER");
    container.setAutoControl(false);
    container.setInflateLayoutId(layoutId);
    container.load();
    var adList = (List) containers;
    adList.add(container);
    return container;
  }

  // 判断索引是否为头部位置
  public final boolean isHeaderPosition(int position) {
    return position < headerCount;
  }

  // 获取数据位置对应的适配器位置
  public final int getAdjustedPosition(int position) {
    // Position 0 maps to 0 without adding headerCount.
    if (position == 0) return 0;
    int adJust = position;
    if (enabled) {
      for (int i = 0;; i++) {
        var ads = this.adPositions;
        if (i >= ((int[]) ads).length) break;
        // Subtracting i allows for ads already placed. With slots {2} and headerCount 1, position
        // 2 passes and gives 2 + 1 + 1 = 4.
        if (position >= ((int[]) ads)[i] - i) {
          adJust++;
        } else {
          break;
        }
      }
    }
    return adJust + headerCount;
  }

  // 适配器位置转换为数据位置
  public final int toDataPosition(int position) {
    int adJust = position;
    if (enabled) {
      int[] positions = (int[]) adPositions;
      int adCount = 0;
      for (int pos : positions) {
        // Inverse of toAdapterPosition: with slots {2} and headerCount 1, position 4 counts one ad
        // and gives 4 - 1 - 1 = 2.
        if (adJust >= pos + headerCount) adCount++; else break;
      }
      adJust -= adCount;
    }
    return adJust - headerCount;
  }

  // 数据位置转换为适配器位置
  public final int toAdapterPosition(int dataPos) {
    // Negative values, such as a no-position marker, pass through unchanged.
    if (dataPos < 0) return dataPos;
    int adJust = dataPos;
    if (enabled) {
      int[] positions = (int[]) adPositions;
      for (int pos : positions) {
        if (adJust >= pos) adJust++; else break;
      }
    }
    return adJust + headerCount;
  }

  // 释放所有广告容器
  public final void releaseAds() {
    var adList = (List) containers;
    for (int i = 0; i < adList.size(); i++) {
      ((NativeAdsContainer) adList.get(i)).release();
    }
  }
}
