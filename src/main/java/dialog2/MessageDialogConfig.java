/*
 * Holds the settings for a message dialog: title, message, an optional embedded EditText and up to
 * two buttons with their colors, fonts, backgrounds and listeners. createDefault fills pixel sizes
 * from dp and sp and a blue accent scheme, then calls resetDefaults for the window-level defaults.
 * hashCode mixes these fields into the value that getKey uses for the registry key when no tag is
 * set.
 */
package dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.EditText;

import com.elift.hdplayer.R;

import app.common.BaseSingleDbQuery;
import app.util4.DensityUtils;

public final class MessageDialogConfig extends DialogConfig {
  /**
   * Line-spacing multiplier for the message text.
   */
  public final float messageLineSpacing = 1.2f;
  public int titleColor;
  public int messageColor;
  public int positiveTextColor;
  public int negativeTextColor;
  public int accentColor;
  public Typeface titleTypeface;
  public Typeface buttonTypeface;
  public String title;
  public String message;
  public String positiveText;
  public String negativeText;
  public int titleTextSize;
  public float buttonTextSize;
  public float messageTextSize;
  public int marginLeft;
  public int marginRight;
  public int marginBottom;
  public DialogInterface.OnClickListener positiveListener;
  public DialogInterface.OnClickListener negativeListener;
  public Drawable negativeBackground;
  public Drawable positiveBackground;
  public EditText customView;

  /**
   * Buttons are upper-cased and the bundled material layout is used unless a caller changes these.
   */
  public MessageDialogConfig() {
    allCaps = true;
    layoutRes = R.layout.common_material_dialog_layout;
  }

  /**
   * Starts from the inherited Object hash, which DialogConfig does not override, and folds in each
   * field with the usual 31 multiplier; through toString() it feeds getKey when tag is null.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (message == null ? 0 : message.hashCode());
    result = 31 * result + messageColor;
    result = 31 * result + (negativeText == null ? 0 : negativeText.hashCode());
    result = 31 * result + 0;
    result = 31 * result + (customView == null ? 0 : customView.hashCode());
    result = 31 * result + negativeTextColor;
    result = 31 * result + accentColor;
    result = 31 * result + (positiveText == null ? 0 : positiveText.hashCode());
    result = 31 * result + positiveTextColor;
    result = 31 * result + (title == null ? 0 : title.hashCode());
    result = 31 * result + titleColor;
    result = 31 * result + 0;
    result = 31 * result + marginBottom;
    result = 31 * result + marginLeft;
    result = 31 * result + marginRight;
    return result;
  }

  public static MessageDialogConfig createDefault(Context context) {
    MessageDialogConfig config = new MessageDialogConfig();
    config.paddingTop = DensityUtils.dp2px(context, 24.0f);
    config.titleTextSize = DensityUtils.sp2px(context, 20.0f);
    config.messageTextSize = DensityUtils.sp2px(context, 16.0f);
    config.buttonTextSize = DensityUtils.sp2px(context, 14.0f);
    config.titleTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
    config.buttonTypeface = Typeface.DEFAULT_BOLD;
    config.messageColor = 0xff666666;
    // Button backgrounds use the accent's RGB with alpha 0x1a (26 of 255).
    config.negativeBackground = BaseSingleDbQuery.createColorStateDrawable(0x1a1a9ef1);
    config.negativeTextColor = 0xff1a9ef1;
    BaseSingleDbQuery.createColorStateDrawable(0x1a1a9ef1);
    config.accentColor = 0xff1a9ef1;
    config.positiveBackground = BaseSingleDbQuery.createColorStateDrawable(0x1a1a9ef1);
    config.positiveTextColor = 0xff1a9ef1;
    config.titleColor = 0xff000000;
    // One 24dp value serves as the embedded view's left, right and bottom margin.
    int margin = DensityUtils.dp2px(context, 24.0f);
    config.marginLeft = margin;
    config.marginRight = margin;
    config.marginBottom = margin;
    // Called last; it sets only window-level fields, so none of the values above are overwritten.
    config.resetDefaults();
    return config;
  }
}
