/*
 * Pages a list of fragments with optional titles in a ViewPager;
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page. The constructor copies both
 * input lists into its own ArrayLists, so later changes to the caller's lists do not alter the
 * pager. fragmentTag rebuilds the tag FragmentPagerAdapter gives attached fragments, so callers
 * can find a page in the FragmentManager.
 */
package adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.prisario.music.activity.base.BaseFragment;

import app.util4.CommonUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;

public final class TabPagerAdapter extends FragmentPagerAdapter {
    public final ArrayList fragments;
    public final ArrayList titles;

    public TabPagerAdapter(FragmentManager fragmentManager, ArrayList fragments,
                           ArrayList titleList) {
        super(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = new ArrayList();
        this.titles = new ArrayList();
        this.fragments.clear();
        // The sizeOf check skips addAll when the input has no entries.
        if (CommonUtils.sizeOf(fragments) > 0) {
            this.fragments.addAll(fragments);
        }
        this.titles.clear();
        if (CommonUtils.sizeOf(titleList) > 0) {
            this.titles.addAll(titleList);
        }
    }

    /**
     * Calls the private static makeFragmentName by reflection. If that fails, it builds the same
     * format itself: fragmentTag(7, 2) gives "android:switcher:7:2".
     */
    public static String fragmentTag(int i, long j) {
        try {
            Method declaredMethod = FragmentPagerAdapter.class.getDeclaredMethod("makeFragmentName",
                    new Class[] {int.class, long.class});
            declaredMethod.setAccessible(true);
            return (String) declaredMethod.invoke(FragmentPagerAdapter.class, i, j);
        } catch (Exception e) {
            return "android:switcher:" + i + ":" + j;
        }
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        super.destroyItem(viewGroup, i, obj);
    }

    @Override
    public final int getCount() {
        return CommonUtils.sizeOf(fragments);
    }

    @Override
    public final Fragment getItem(int i) {
        // Every element must be a BaseFragment, or this cast throws.
        return (BaseFragment) fragments.get(i);
    }

    @Override
    public final int getItemPosition(Object obj) {
        // -2 is POSITION_NONE, so after notifyDataSetChanged the ViewPager treats each page as
        // gone and instantiates it again.
        return -2;
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        // With no titles, the page title falls back to the fragment's class simple name.
        if (CommonUtils.sizeOf(titles) == 0) {
            return fragments.get(i).getClass().getSimpleName();
        }
        return (CharSequence) titles.get(i);
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int i) {
        return super.instantiateItem(viewGroup, i);
    }
}
