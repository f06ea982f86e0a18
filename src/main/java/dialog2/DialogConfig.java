package dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;
import androidx.work.p_2;

import com.elift.hdplayer.R;

public abstract class DialogConfig {
  /**
   * Dialog 主题。
   */
  @StyleRes
  public int themeRes = R.style.CommonDialog;

  /**
   * 虚拟键盘的显示模式。
   */
  public int softInputMode = -1;

  /**
   * Dialog 中的内容 View 布局模式，false 为固定宽高，true 不限制宽高、占满整个屏幕。
   */
  public boolean fullWidth = true;

  /**
   * 背景变暗程度，0 表示不变暗，1 表示全黑。
   */
  public float dimAmount;

  /**
   * 是否支持点击外部取消 Dialog。
   */
  public boolean canceledOnTouchOutside;

  /**
   * 整个 Dialog View 的背景。
   */
  public Drawable background;

  /**
   * Dialog 宽度。-10 表示按屏幕尺寸的 0.9 倍计算。
   */
  public int width;

  /**
   * Dialog 高度。
   */
  public int height;

  /**
   * Dialog 关闭时的回调。
   */
  public DialogInterface.OnDismissListener dismissListener;

  /**
   * 为 true 时设置 decorView 的系统界面样式，并在显示期间暂时禁止窗口获取焦点。
   */
  public boolean translucent;

  /**
   * 按钮文字是否转为大写。
   */
  public boolean allCaps;

  /**
   * Dialog 是否可以用点击返回键取消。
   */
  public boolean cancelable;

  /**
   * Dialog 显示与关闭的动画。
   */
  @StyleRes
  public int windowAnimations = -1;

  /**
   * Dialog 内容 View 的布局文件 id。
   */
  @LayoutRes
  public int layoutRes;

  /**
   * Dialog 内容 View 布局文件的 padding 值。
   */
  public int paddingLeft, paddingTop, paddingRight, paddingBottom;

  /**
   * 用于生成 Dialog 缓存 key 的标记，同一 Activity 中相同 tag 的 Dialog 只会存在一个实例。
   */
  public String tag;

  public String mapKey;

  public final p_2 spec = new p_2(29);

  /**
   * Sets defaults for a fixed-size dialog. Width -10 selects the 0.9 screen-ratio sizing in
   * BaseDialog, and the height wraps its content. themeRes is reset as well, which overwrites any
   * earlier choice.
   */
  public void resetDefaults() {
    background = new ColorDrawable(Color.WHITE);
    cancelable = true;
    canceledOnTouchOutside = true;
    dimAmount = 0.35f;
    height = ViewGroup.LayoutParams.WRAP_CONTENT;
    fullWidth = false;
    width = -10;
    windowAnimations = R.style.DialogAnim;
    themeRes = R.style.CommonDialog;
  }
  
  /**
   * Computed once and cached in mapKey, so changing tag later has no effect. The key begins with
   * context.toString(), which lets dismissForActivity match keys by prefix. Without a tag, the
   * suffix comes from this object's toString().
   */
  public String getKey(Context context) {
    if (mapKey == null) {
      if (tag == null) {
        mapKey = context.toString() + toString().hashCode();
      }
      else {
        mapKey = context.toString() + tag;
      }
    }
    return mapKey;
  }
}
