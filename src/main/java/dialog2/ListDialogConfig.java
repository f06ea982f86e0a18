package dialog2;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.elift.hdplayer.R;

import java.util.List;

import app.util4.DensityUtils;

/**
 * Settings of a list dialog shown by TypedDialog.showList: the title, the items (or an adapter),
 * the checked item, the click listener and the colors ListAdapter draws the rows with.
 */
public final class ListDialogConfig extends DialogConfig {
    public String title;
    public int titleColor;
    public int titleTextSize;
    public Typeface titleTypeface;
    /** Row texts; ListAdapter is built on them when no adapter is given. */
    public List<String> items;
    public BaseAdapter adapter;
    public AdapterView.OnItemClickListener itemClickListener;
    /** Row shown checked; -1 for none. */
    public int selectedIndex = -1;
    /** Color of the checked row and of the row icons. */
    public int tintColor;
    /** Highlight color fallbacks when tintColor is 0. */
    public int secondaryTintColor;
    public int tertiaryTintColor;
    /** Text color of the rows that are not checked. */
    public int baseColor;
    public int itemLayoutRes = R.layout.common_list_dialog_item;
    /** Icon drawn left of each row (a selector shown checked on the checked row); 0 for none. */
    public int leftIconRes;
    public float itemTextSize;
    public boolean singleLine;

    /**
     * Sizes are converted to pixels here because TypedDialog applies them with COMPLEX_UNIT_PX.
     * resetDefaults() runs last, as in MessageDialogConfig.createDefault.
     */
    public static ListDialogConfig createDefault(Context context) {
        ListDialogConfig config = new ListDialogConfig();
        config.paddingTop = DensityUtils.dp2px(context, 24.0f);
        config.paddingBottom = DensityUtils.dp2px(context, 8.0f);
        config.titleTextSize = DensityUtils.sp2px(context, 20.0f);
        config.itemTextSize = DensityUtils.sp2px(context, 16.0f);
        config.titleTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        config.titleColor = 0xff000000;
        config.baseColor = 0xff666666;
        config.tintColor = 0xff1a9ef1;
        config.singleLine = true;
        config.resetDefaults();
        return config;
    }
}
