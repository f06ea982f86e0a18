/*
 * Supplies the five main pages to a ViewPager, all created once in the constructor and kept in
 * fragments. The pages are two VideoMainFragment instances (isFolder true, then false), a
 * LocalMusicFragment, a VideoPlaylistFragment asked to jump to its selected page and a MeFragment.
 * instantiateItem, destroyItem and getItemPosition check pager fragments against this list.
 * Fragments outside it are removed through the FragmentManager.
 */
package adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.util4.CommonUtils;
import app.video.ui.LocalMusicFragment;
import app.video.ui.MeFragment;
import app.video.ui.VideoMainFragment;
import app.video.ui.VideoPlaylistFragment;

import com.prisario.music.activity.base.BaseFragment;

import java.util.ArrayList;

public final class MainPagerAdapter extends FragmentPagerAdapter {
    /**
     * The list order is the page order, and getItem and getItemId index into it.
     */
    public final ArrayList fragments;
    public final FragmentManager fragmentManager;

    public MainPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        fragments = new ArrayList();

        Fragment videoFragment = new VideoMainFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFolder", true);
        videoFragment.setArguments(bundle);
        Fragment listFragment = new VideoMainFragment();
        Bundle listBundle = new Bundle();
        listBundle.putBoolean("isFolder", false);
        listFragment.setArguments(listBundle);
        LocalMusicFragment musicFragment = new LocalMusicFragment();

        Fragment playlistFrag = new VideoPlaylistFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putBoolean("needJumpToSelectedPage", true);
        playlistFrag.setArguments(bundle2);


        MeFragment meFragment = new MeFragment();

        fragments.add(videoFragment);
        fragments.add(listFragment);
        fragments.add(musicFragment);
        fragments.add(playlistFrag);
        fragments.add(meFragment);
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        BaseFragment baseFragment = (BaseFragment) obj;
        // Listed fragments go through the normal destroy path, and any other fragment is removed
        // outright. Removal is skipped once state is saved, because committing then throws
        // IllegalStateException.
        if (fragments.contains(baseFragment)) {
            super.destroyItem(viewGroup, i, obj);
        } else if (!fragmentManager.isStateSaved()) {
            fragmentManager.beginTransaction().remove(baseFragment).commit();
        }
    }

    @Override
    public final int getCount() {
        return CommonUtils.sizeOf(fragments);
    }

    @Override
    public final Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is the instance's hash code, and FragmentPagerAdapter builds each fragment's tag
        // from this id.
        return (long) ((BaseFragment) fragments.get(position)).hashCode();
    }

    @Override
    public final int getItemPosition(Object obj) {
        BaseFragment baseFragment = (BaseFragment) obj;
        // -2 is PagerAdapter.POSITION_NONE, which makes the pager destroy and recreate that page.
        // It is returned for fragments that are not added, not listed, or at index 0, so the first
        // page is rebuilt on every data change.
        if (!baseFragment.isAdded() || !fragments.contains(obj) || fragments.indexOf(obj) == 0) {
            return -2;
        }
        return fragments.indexOf(obj);
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int i) {
        // The base class can return a fragment it finds by tag in the FragmentManager, such as one
        // restored after recreation.
        BaseFragment baseFragment = (BaseFragment) super.instantiateItem(viewGroup, i);
        BaseFragment baseFragment2 = (BaseFragment) fragments.get(i);
        if (baseFragment == baseFragment2) {
            return baseFragment;
        }
        // When the found fragment differs from the listed one, the listed instance is added to the
        // pager container and returned.
        fragmentManager.beginTransaction().add(viewGroup.getId(), baseFragment2).commit();
        return baseFragment2;
    }
}
