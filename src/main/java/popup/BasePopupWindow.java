/*
 * Builds an anchored popup menu on an Android PopupWindow. Subclasses supply the items, the
 * gravity and the position. This class inflates a ListView into a FrameLayout container, binds
 * rows through PopupAdapter and sizes the width from the item texts. The window is configured on
 * the first show only; every show places it and records it in the static shownPopups list. Clicks
 * on enabled items go to onItemSelected or onItemLongPress, and dismissal prunes shownPopups.
 */
package popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import com.elift.hdplayer.R;
import com.prisario.base.activity.BActivity;
import com.prisario.music.activity.base.BaseActivity;

import app.common.BaseSingleDbQuery;
import app.menu.PopupMenuBase;
import app.skin.AbstractTheme;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.util2.LogUtil;
import app.util4.CommonUtils;
import app.util4.DensityUtils;

import color.ColorUtil;

import colors.TaskExecutor;

import app.callback.RateCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import android.util.TypedValue;

public abstract class BasePopupWindow implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PopupWindow.OnDismissListener {
    /**
     * Static registry of shown popups across all activities, shared by show, dismissAll and
     * notifyDismissed; show adds each popup at most once.
     */
    public static final ArrayList shownPopups = new ArrayList();
    public View anchor;
    public final BActivity activity;
    public final FrameLayout container;
    /**
     * listView and items are set by initListView and stay null until the list is inflated.
     */
    public ListView listView;
    public List items;
    /**
     * Becomes true on the first show and is never reset, so the window setup in show runs once per
     * instance.
     */
    public boolean shown = false;

    public final PopupWindow window;

    /**
     * With inflateList true, createItems runs inside this constructor, before a subclass's own
     * field initializers, so it must not depend on them. With false, inflateList must run before
     * show, because show measures items.
     */
    public BasePopupWindow(BActivity activity, boolean inflateList) {
        this.activity = activity;
        this.window = new PopupWindow(activity);
        this.container = new FrameLayout(activity);
        if (inflateList) {
            inflateList();
        }
    }

    // Dismisses the popups shown for the given activity, or all of them when it is null.
    public static void dismissAll(Activity activity) {
        Iterator iterator = shownPopups.iterator();
        while (iterator.hasNext()) {
            BasePopupWindow popup = (BasePopupWindow) iterator.next();
            boolean shouldRemove = false;
            if (popup != null && (activity == null || popup.activity == activity)) {
                shouldRemove = true;
                PopupWindow window = popup.window;
                try {
                    // The listener is cleared first so onDismiss does not call notifyDismissed,
                    // which would modify shownPopups during this iteration; removal goes through
                    // the iterator instead.
                    window.setOnDismissListener(null);
                    window.dismiss();
                } catch (Exception e) {
                    LogUtil.error("BasePopupWindow", e);
                }
            }
            // A matching popup is removed even when dismiss threw and the error was only logged;
            // null entries stay in the list.
            if (shouldRemove) {
                iterator.remove();
            }
        }
    }

    /**
     * Called from initListView; the returned list becomes items, shared by the adapter,
     * measureWidth and the click handlers, and its entries are cast to PopupItem.
     */
    public abstract ArrayList createItems();

    /**
     * The left icon is shown only for a nonzero leftIconRes and is tinted with a three-state list
     * built from theme-dependent colors and the accent; setSelected lets that list switch state
     * for selected items.
     */
    public void bindLeftIcon(ImageView imageView, PopupItem item, Theme theme) {
        boolean hasLeft = item.leftIconRes != 0;
        if (hasLeft) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(item.leftIconRes);
            ImageViewCompat.setImageTintList(imageView, BaseSingleDbQuery.buildThreeStateColorList(theme.supportsLightText() ? 0x66000000 : 0x80ffffff, theme.getAccentColor(), theme.supportsLightText() ? 0x4D000000 : 0x60ffffff));
            imageView.setSelected(item.selected);
            return;
        }
        imageView.setVisibility(View.GONE);
    }

    public void bindRightIcon(ImageView imageView, PopupItem item, Theme theme) {
        boolean hasRight = item.rightIconRes != 0;
        // An item with showArrow hides this icon because the adapter shows the separate arrow view
        // instead. createArrowItem sets both fields, so arrow rows never show it, yet measureWidth
        // still adds 32dp for them.
        if (hasRight && !item.showArrow) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(item.rightIconRes);
            ImageViewCompat.setImageTintList(imageView, BaseSingleDbQuery.buildThreeStateColorList(theme.supportsLightText() ? 0x66000000 : 0x80ffffff, theme.getAccentColor(), theme.supportsLightText() ? 0x4D000000 : 0x60ffffff));
            imageView.setSelected(item.selected);
            return;
        }
        imageView.setVisibility(View.GONE);
    }

    /**
     * A non-null text wins over textRes; otherwise textRes must be a valid string resource.
     * Disabled rows use the theme text color at alpha 0x99 and 14sp, enabled rows full color at
     * 16sp, while measureWidth always measures at 16.
     */
    public void bindText(TextView textView, PopupItem item, Theme theme) {
        String text = item.text;
        if (text == null) {
            int resId = item.textRes;
            text = this.activity.getString(resId);
        }
        textView.setText(text);
        if (item.disabled) {
            int textColor = TaskExecutor.textColor(((AbstractTheme) theme).supportsLightText());
            textView.setTextColor(ColorUtil.withAlpha(textColor, 0x99));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        } else {
            int textColor = TaskExecutor.textColor(((AbstractTheme) theme).supportsLightText());
            textView.setTextColor(textColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        }
    }

    /**
     * Fires onDismiss when show has registered the listener, so this popup also leaves
     * shownPopups.
     */
    public void dismiss() {
        this.window.dismiss();
    }

    public int getAnimationStyle() {
        return R.style.PopupAnim;
    }

    public Drawable getBackgroundDrawable() {
        return ThemeManager.getInstance().getCurrentTheme().getBackgroundDrawable();
    }

    public abstract int getGravity();

    /**
     * -2 is ViewGroup.LayoutParams.WRAP_CONTENT; override for a fixed height.
     */
    public int getWindowHeight() {
        return -2;
    }

    /**
     * -1 tells PopupAdapter to keep the row layout's own height; any other value is applied to
     * every row.
     */
    public int getItemHeight() {
        return -1;
    }

    /**
     * Must return at least two values, the x and y offsets that showAt passes to showAtLocation
     * with getGravity.
     */
    public abstract int[] getLocation(View anchor);

    // Widest item text plus padding and room for the icons, never below 168dp.
    public int measureWidth(List items) {
        Context context = this.activity;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        Paint paint = new Paint(1);
        paint.setTextSize(DensityUtils.dipToPx(context, 16.0f));
        boolean hasRight = false;
        boolean hasLeft = false;
        float maxTextWidth = 0.0f;
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            PopupItem item = (PopupItem) iterator.next();
            // The icon allowances are added once if any item has that icon, not per item.
            if (!hasRight && item.rightIconRes != 0) {
                hasRight = true;
            }
            if (!hasLeft && item.leftIconRes != 0) {
                hasLeft = true;
            }
            String text = item.text;
            if (text == null) {
                int resId = item.textRes;
                text = context.getString(resId);
            }
            float width = paint.measureText(text);
            maxTextWidth = Math.max(maxTextWidth, width);
        }
        // Example at density 2: widest text 100px, plus 64dp (128px) = 228; a left icon adds 80
        // (308) and a right icon 64 (372), above the 336px minimum. With no icons 228 is raised to
        // 336.
        float totalWidth = (maxTextWidth + DensityUtils.dipToPxInt(context, 64.0f));
        if (hasLeft) {
            totalWidth += DensityUtils.dipToPxInt(context, 40.0f);
        }
        if (hasRight) {
            totalWidth += DensityUtils.dipToPxInt(context, 32.0f);
        }
        int minWidth = DensityUtils.dipToPxInt(context, 168.0f);
        return Math.max(minWidth, (int) totalWidth);
    }

    /**
     * The layout is inflated without attaching and then added explicitly, so the list ends up as
     * the container's child.
     */
    public final void inflateList() {
        LayoutInflater inflater = this.activity.getLayoutInflater();
        FrameLayout container = this.container;
        View listView = inflater.inflate(R.layout.b_popupwindow_list, container, false);
        container.addView(listView);
        initListView(listView);
    }

    /**
     * The ListView is looked up by id in the container, not taken from the argument; items,
     * adapter and both click listeners are then installed on it.
     */
    public void initListView(View listView) {
        this.listView = (ListView) this.container.findViewById(R.id.listView);
        this.items = createItems();
        LayoutInflater inflater = this.activity.getLayoutInflater();
        List items = this.items;
        PopupAdapter adapter = new PopupAdapter(this, items, inflater);
        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(this);
        this.listView.setOnItemLongClickListener(this);
    }

    /**
     * Prunes shownPopups with CommonUtils.removeIf, using a predicate built from this popup.
     */
    public final void notifyDismissed() {
        ArrayList shown = shownPopups;
        RateCallback callback = new RateCallback(this, 9);
        CommonUtils.removeIf(shown, callback);
    }

    @Override
    public final void onDismiss() {
        this.notifyDismissed();
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The item comes from the adapter's own list, so position indexes the list given to
        // PopupAdapter; disabled items are silently ignored.
        PopupAdapter adapter = (PopupAdapter) parent.getAdapter();
        PopupItem item = (PopupItem) adapter.items.get(position);
        boolean disabled = item.disabled;
        if (!disabled) {
            this.onItemSelected(item);
        }
    }

    public abstract void onItemSelected(PopupItem item);

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        PopupAdapter adapter = (PopupAdapter) parent.getAdapter();
        PopupItem item = (PopupItem) adapter.items.get(position);
        boolean disabled = item.disabled;
        // Returning false leaves a long press on a disabled item unconsumed.
        if (disabled) {
            return false;
        }
        return this.onItemLongPress(item);
    }

    /**
     * Default leaves every long press unconsumed; override and return true to handle it.
     */
    public boolean onItemLongPress(PopupItem item) {
        return false;
    }

    public final void show(View anchor) {
        this.anchor = anchor;
        // The window is configured once, on the first show.
        if (!this.shown) {
            this.shown = true;
            PopupWindow window = this.window;
            window.setContentView(this.container);
            BasePopupWindow popup = this;
            PopupWindow popupWindow = this.window;
            // Width is measured only here, so items changed after the first show do not resize the
            // window.
            int measuredWidth = this.measureWidth(this.items);
            popupWindow.setWidth(measuredWidth);
            popupWindow = this.window;
            int measuredHeight = this.getWindowHeight();
            popupWindow.setHeight(measuredHeight);
            popupWindow = this.window;
            // Casts this to PopupMenuBase and its activity to BaseActivity, so show works only for
            // such popups.
            PopupMenuBase menuBase = (PopupMenuBase) popup;
            BActivity activity = menuBase.activity;
            boolean immersiveNav = ((BaseActivity) activity).isImmersiveNavigationBar();
            // With an immersive navigation bar the popup neither takes focus nor is outside
            // touchable; both settings follow the same flag.
            popupWindow.setFocusable(!immersiveNav);
            popupWindow = this.window;
            PopupMenuBase menuBase2 = (PopupMenuBase) popup;
            BActivity activity2 = menuBase2.activity;
            immersiveNav = ((BaseActivity) activity2).isImmersiveNavigationBar();
            popupWindow.setOutsideTouchable(!immersiveNav);
            popupWindow = this.window;
            Drawable drawable = this.getBackgroundDrawable();
            popupWindow.setBackgroundDrawable(drawable);
            popupWindow = this.window;
            int animStyle = this.getAnimationStyle();
            popupWindow.setAnimationStyle(animStyle);
            popupWindow = this.window;
            popupWindow.setOnDismissListener(this);
        }
        // Positioning runs on every show, so a repeated show can use a new anchor.
        showAt(anchor);
        // Registration follows showAtLocation, and the contains check keeps repeated shows from
        // adding duplicates.
        synchronized (BasePopupWindow.class) {
            ArrayList shown = shownPopups;
            if (!shown.contains(this)) {
                shown.add(this);
            }
        }
    }

    public void showAt(View anchor) {
        int[] loc = getLocation(anchor);
        int x = loc[0];
        int y = loc[1];
        int gravity = this.getGravity();
        this.window.showAtLocation(anchor, gravity, x, y);
    }
}
