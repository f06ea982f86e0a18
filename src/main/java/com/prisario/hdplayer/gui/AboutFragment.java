/*
 * Builds the About screen as two swipeable pages under tabs: an information view and a licence
 * page. The licence page shows the bundled licence.htm asset after its commit-id placeholder is
 * replaced with the build revision string. Both views come from one inflated layout and are handed
 * to an AudioPagerAdapter with their tab titles. The TabLayout is then bound to the ViewPager so
 * tabs and swipes stay in step.
 */
package com.prisario.hdplayer.gui;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elift.hdplayer.R;
import com.prisario.hdplayer.d.AdLauncher;
import com.prisario.hdplayer.gui.audio.AudioPagerAdapter;
import com.prisario.hdplayer.gui.helpers.ViewHelper;

import java.util.Arrays;
import java.util.List;

public class AboutFragment extends Fragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title is set only when the host is an AppCompatActivity, since only that class
        // exposes the support action bar.
        if (getActivity() instanceof AppCompatActivity)
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("VLC 1.9.2");

        // Inflate the layout for this fragment
        final View v = inflater.inflate(R.layout.about, container, false);
        final View main = v.findViewById(R.id.about_main);

        final WebView webview = (WebView) v.findViewById(R.id.webview);
        String revision = getString(R.string.build_revision);
        String licence = AdLauncher.readAssetText("licence.htm","");

        // Every occurrence of the placeholder is replaced before loading, so the page shows the
        // real revision instead of the marker text.
        licence = licence.replace("!COMMITID!",revision);
        webview.loadData(licence, "text/html",  "UTF8");

        ViewHelper.setupView(v);

        List<View> views = Arrays.asList(main, webview);
        String[] titles = new String[]{getString(R.string.about), getString(R.string.licence)};
        viewPager = (ViewPager) v.findViewById(R.id.pager);
        // With only two pages, a limit of 1 keeps both the info view and the WebView attached
        // while the user switches tabs.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new AudioPagerAdapter(views, titles));
        tabLayout = (TabLayout) v.findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);
        return v;
    }
}
