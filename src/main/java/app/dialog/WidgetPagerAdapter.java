/*
 * ViewPager adapter that shows one ImageView page per ImageResItem in items, inflated with the
 * host dialog's layout inflater. Each page's view is itself the key object, so isViewFromObject
 * compares by identity and destroyItem removes that same view.
 */
package app.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elift.hdplayer.R;

import java.util.ArrayList;

import androidx.viewpager.widget.PagerAdapter;

public final class WidgetPagerAdapter extends PagerAdapter {

    /**
     * Raw list cast to ImageResItem in instantiateItem, so any other element type fails there.
     */
    public final ArrayList items = new ArrayList();
    public final WidgetTipsDialog host;

    public WidgetPagerAdapter(WidgetTipsDialog host) {
        super();
        this.host = host;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageResItem item = (ImageResItem) items.get(position);
        View view = host.getLayoutInflater().inflate(R.layout.dialog_widget_item, container, false);
        ((ImageView) view).setImageResource(item.imageRes);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
