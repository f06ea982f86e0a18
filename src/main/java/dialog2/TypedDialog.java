/*
 * Builds one of three dialog bodies, message, list or custom view, chosen by the config's class.
 * The static show methods reuse the dialog registered under the config's key or construct a new
 * one, which the BaseDialog constructor registers and fills by calling createContentView. A
 * message dialog's buttons route clicks through ButtonClickListener. A list dialog wires a
 * ListAdapter unless the config brings its own, and caps the list height at a share of the screen.
 */
package dialog2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elift.hdplayer.R;

import app.util4.CommonUtils;

public final class TypedDialog extends BaseDialog {
  public static final int TYPE_MESSAGE = 0;
  private static final int TYPE_LIST = 1;
  private static final int TYPE_CUSTOM = 2;

  /**
   * Recorded after construction; content building does not read it.
   */
  public final int type;

  /**
   * @param context context
   * @param config Dialog 相关参数
   */
  public TypedDialog(Context context, DialogConfig config, int type) {
    super(context, config);
    this.type = type;
  }

  /**
   * Does nothing while the activity is finishing. Because the config caches its key, showing the
   * same config again reshows the existing dialog instead of building a second one.
   */
  public static void showCustom(Activity activity, final CustomDialogConfig config) {
    if (activity.isFinishing()) {
      return;
    }
    BaseDialog showing = dialogs.get(config.getKey(activity));
    if (showing == null) {
      showing = new TypedDialog(activity, config, TYPE_CUSTOM);
    }
    showing.show();
  }

  /**
   * Same lookup-or-create flow as showCustom, with a message body.
   */
  public static void showMessage(Activity activity, final MessageDialogConfig config) {
    if (activity.isFinishing()) {
      return;
    }
    BaseDialog showing = dialogs.get(config.getKey(activity));
    if (showing == null) {
      showing = new TypedDialog(activity, config, TYPE_MESSAGE);
    }
    showing.show();
  }

  /**
   * Same lookup-or-create flow as showCustom, with a list body.
   */
  public static void showList(Activity activity, final ListDialogConfig config) {
    if (activity.isFinishing()) {
      return;
    }
    BaseDialog showing = dialogs.get(config.getKey(activity));
    if (showing == null) {
      showing = new TypedDialog(activity, config, TYPE_LIST);
    }
    showing.show();
  }

  @Override
  public View createContentView(Context context, DialogConfig config) {
    // BaseDialog's constructor calls this before this.type is set, so the type is read from the
    // kind of config that showList/showMessage/showCustom pass with it.
    switch (config instanceof ListDialogConfig ? TYPE_LIST : config instanceof MessageDialogConfig ? TYPE_MESSAGE : TYPE_CUSTOM) {
      default: {
        // Any config that is neither a list nor a message config lands here and must be a
        // CustomDialogConfig.
        CustomDialogConfig customConfig = (CustomDialogConfig) config;
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        int leftPadding = customConfig.paddingLeft;
        int topPadding = customConfig.paddingTop;
        int rightPadding = customConfig.paddingRight;
        int bottomPadding = customConfig.paddingBottom;
        linearLayout.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        View customView = customConfig.customView;
        if (customView != null) {
          // A View can have only one parent, and addView on a view that still has one throws
          // IllegalStateException, so the view is detached first.
          ViewGroup parent = (ViewGroup) customConfig.customView.getParent();
          if (parent != null) {
            parent.removeView(customConfig.customView);
          }
          // Only the side margins are applied.
          LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
          params.bottomMargin = 0;
          params.topMargin = 0;
          params.rightMargin = customConfig.sideMargin;
          params.leftMargin = customConfig.sideMargin;
          linearLayout.addView(customConfig.customView, params);
        }
        return linearLayout;
      }
      case TYPE_MESSAGE: {
        MessageDialogConfig messageConfig = (MessageDialogConfig) config;
        int resId = messageConfig.layoutRes;
        // 不使用布局文件
        View contentView;
        // A layoutRes of 0 yields an empty LinearLayout with no title, message or buttons.
        if (resId == 0) {
          contentView = new LinearLayout(context);
        }
        // 使用布局文件
        else {
          contentView = View.inflate(context, resId, null);
          MessageDialogConfig specMessageConfig = messageConfig;
          contentView.setPadding(specMessageConfig.paddingLeft, specMessageConfig.paddingTop, specMessageConfig.paddingRight, specMessageConfig.paddingBottom);
          // title
          if (specMessageConfig.title != null) {
            // Shown only for a non-null title; the size is in pixels, matching the sp2px value
            // from createDefault.
            TextView title = contentView.findViewById(R.id.common_dialog_title);
            title.setVisibility(View.VISIBLE);
            title.setTextColor(specMessageConfig.titleColor);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, specMessageConfig.titleTextSize);
            title.setText(specMessageConfig.title);
            Typeface titleTypeface = specMessageConfig.titleTypeface;
            if (titleTypeface != null) {
              title.setTypeface(titleTypeface);
            }
          }
          // message
          if (specMessageConfig.message != null) {
            TextView message = contentView.findViewById(R.id.common_dialog_msg);
            message.setVisibility(View.VISIBLE);
            message.setTextColor(specMessageConfig.messageColor);
            message.setTextSize(TypedValue.COMPLEX_UNIT_PX, specMessageConfig.messageTextSize);
            message.setText(specMessageConfig.message);
            // Extra spacing 0 and multiplier 1.2, so each line is 1.2 times its normal height.
            message.setLineSpacing(0.0f, specMessageConfig.messageLineSpacing);
          }
          // customView
          if (specMessageConfig.customView != null) {
            // Detached first for the same one-parent rule as the custom body.
            if (specMessageConfig.customView.getParent() != null) {
              ((ViewGroup) specMessageConfig.customView.getParent()).removeView(specMessageConfig.customView);
            }
            FrameLayout customContainer = contentView.findViewById(R.id.common_dialog_custom_container);
            FrameLayout.LayoutParams customParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only the top margin is zero; the sides and bottom use the config margins, 24dp each
            // with createDefault.
            customParams.topMargin = 0;
            customParams.leftMargin = specMessageConfig.marginLeft;
            customParams.rightMargin = specMessageConfig.marginRight;
            customParams.bottomMargin = specMessageConfig.marginBottom;
            customContainer.addView(specMessageConfig.customView, customParams);
            customContainer.setVisibility(View.VISIBLE);
          }
          // buttons
          boolean hasPositive = specMessageConfig.positiveText != null;
          boolean hasNegative = specMessageConfig.negativeText != null;
          // The button row becomes visible only when at least one button text is set, and each
          // button is shown on its own.
          if (hasPositive || hasNegative) {
            View buttonContainer = contentView.findViewById(R.id.common_dialog_button_container);
            // negative
            if (hasNegative) {
              TextView negative = buttonContainer.findViewById(R.id.common_dialog_negative);
              negative.setTextColor(specMessageConfig.negativeTextColor);
              negative.setTextSize(TypedValue.COMPLEX_UNIT_PX, specMessageConfig.buttonTextSize);
              // toUpperCase() without a locale uses the device's default locale.
              negative.setText(specMessageConfig.allCaps ? specMessageConfig.negativeText.toUpperCase() : specMessageConfig.negativeText);
              if (specMessageConfig.buttonTypeface != null) {
                negative.setTypeface(specMessageConfig.buttonTypeface);
              }
              negative.setBackground(specMessageConfig.negativeBackground);
              // Type 0 marks the negative button.
              negative.setOnClickListener(new ButtonClickListener(this, specMessageConfig, 0));
              negative.setVisibility(View.VISIBLE);
              buttonContainer.setVisibility(View.VISIBLE);
            }
            // positive
            if (hasPositive) {
              TextView positive = buttonContainer.findViewById(R.id.common_dialog_positive);
              positive.setTextColor(specMessageConfig.positiveTextColor);
              positive.setTextSize(TypedValue.COMPLEX_UNIT_PX, specMessageConfig.buttonTextSize);
              if (specMessageConfig.buttonTypeface != null) {
                positive.setTypeface(specMessageConfig.buttonTypeface);
              }
              positive.setText(specMessageConfig.allCaps ? specMessageConfig.positiveText.toUpperCase() : specMessageConfig.positiveText);
              positive.setBackground(specMessageConfig.positiveBackground);
              // Type 2 is not 0, so ButtonClickListener treats it as positive.
              positive.setOnClickListener(new ButtonClickListener(this, specMessageConfig, 2));
              positive.setVisibility(View.VISIBLE);
              buttonContainer.setVisibility(View.VISIBLE);
            }
          }
        }
        return contentView;
      }
      case TYPE_LIST: {
        ListDialogConfig listConfig = (ListDialogConfig) config;
        int resId = listConfig.layoutRes;
        View mListView;
        // 不使用布局文件
        if (resId == 0) {
          mListView = new LinearLayout(context);
        }
        // 使用布局文件
        else {
          ListDialogConfig listConfig2 = listConfig;
          mListView = View.inflate(context, resId, null);
          mListView.setPadding(listConfig2.paddingLeft, listConfig2.paddingTop, listConfig2.paddingRight, listConfig2.paddingBottom);
          // title
          if (listConfig2.title != null) {
            TextView title = mListView.findViewById(R.id.common_dialog_title);
            title.setVisibility(View.VISIBLE);
            title.setTextColor(listConfig2.titleColor);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, listConfig2.titleTextSize);
            title.setText(listConfig2.title);
            Typeface titleTypeface = listConfig2.titleTypeface;
            if (titleTypeface != null) {
              title.setTypeface(titleTypeface);
            }
          }
          // list
          if ((listConfig2.items != null || listConfig2.adapter != null)) {
            ListView listView = mListView.findViewById(R.id.common_dialog_list_view);
            listView.setVisibility(View.VISIBLE);
            listView.setDivider(null);
            listView.setDividerHeight(0);
            // An adapter supplied by the config is used as is; otherwise one is built from items
            // and stored back in the config, so later builds reuse it.
            if (listConfig2.adapter == null) {
              listConfig2.adapter = new ListAdapter(context, listConfig2);
            }
            listView.setAdapter(listConfig2.adapter);
            listView.setOnItemClickListener(listConfig2.itemClickListener);
            listView.setOnItemLongClickListener(null);
            // Scrolls to the selected row only when the index is within the adapter's count.
            if (listConfig2.selectedIndex >= 0 && listConfig2.selectedIndex < listConfig2.adapter.getCount()) {
              listView.setSelection(listConfig2.selectedIndex);
            }
            // Sizes the list from row 0 measured unconstrained (measure spec 0 is UNSPECIFIED),
            // taking every row to be that tall.
            final View view = listConfig2.adapter.getView(0, null, null);
            view.measure(0, 0);
            int currentItemHeight = view.getMeasuredHeight();
            int contentHeight = currentItemHeight * Math.max(1, listConfig2.adapter.getCount());
            // The cap is two thirds of screen height in portrait and half in landscape, and
            // shorter lists wrap. For example, 144px rows on a 1920px portrait screen cap at
            // 1280px: 8 rows (1152) wrap, while 10 rows (1440) get a fixed 1280px and scroll.
            int maxContentHeight = CommonUtils.getScreenHeight(getContext(), false) * 2 / (CommonUtils.isLandscape(getContext()) ? 4 : 3);
            int height = contentHeight < maxContentHeight ? ViewGroup.LayoutParams.WRAP_CONTENT : maxContentHeight;
            // The cast requires the list's parent in the layout to be a LinearLayout.
            LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
            listParams.height = height;
            listView.setLayoutParams(listParams);
            listView.setVisibility(View.VISIBLE);
          }
        }
        return mListView;
      }
    }
  }
}
