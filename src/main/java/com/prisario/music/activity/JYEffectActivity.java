/*
 * Shows one pager page for each of the EFFECT_COUNT effect drawings, all built from the playing
 * item. The screen shares a spectrum loop with any other screens registered in the list at
 * EffectGroupHeader.instance.headerView. onResume adds the screen to that list. It then restarts
 * the Runnable held in volumeSeek on the Handler held in activity, but only when this screen is
 * the list's sole member. onPause removes the screen and stops the Runnable once the list is
 * empty, so the loop runs only while a registered screen is resumed.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.base.BaseActivity;

import java.util.List;

import app.effect2.EffectGroupHeader;
import app.effect2.EffectItem;
import app.effect2.EffectSlot;
import app.playback2.PlayerManager;
import app.ui4.EffectThemeAdapter;
import app.video.overlay.ActivityClickListener;
import app.video.overlay.TouchHandler;
import utils.StatusBarUtil;

/**
 * Pages through the visual effects (EffectView types 0 to 4) drawn over the playing song; the
 * shown page animates with the spectrum EffectGroupHeader.instance simulates.
 */
public class JYEffectActivity extends BaseActivity implements EffectSlot {
    /** Number of effect drawings EffectView knows. */
    public static final int EFFECT_COUNT = 5;
    public ViewPager viewPager;
    public EffectThemeAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jyeffect;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarPadding(view.findViewById(R.id.status_bar_space));
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setNavigationOnClickListener(new ActivityClickListener(this, 15));
        viewPager = (ViewPager) view.findViewById(R.id.effect_view_pager);
        // Touches on the free space around the pages still swipe the pager.
        view.findViewById(R.id.effect_touch_layout).setOnTouchListener(new TouchHandler(this, 3));
        pagerAdapter = new EffectThemeAdapter(this, getLayoutInflater());
        MediaItem item = PlayerManager.getCurrentItem();
        // With no current item the title is empty.
        String title = item == null ? "" : item.title;
        // image is an Object so it can hold either the item's path String or, with no item or no
        // path, the Integer id of the default drawable.
        Object image = item == null || item.path == null ? (Object) R.drawable.default_album_large : item.path;
        for (int i = 0; i < EFFECT_COUNT; i++) {
            // Every page gets identical data; pages differ only by their position in the pager.
            pagerAdapter.items.add(new EffectItem(R.drawable.default_album_large, image, title, R.color.default_theme_color));
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Rebinds the pages so only the shown one spins its album art.
                pagerAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shared header is created lazily, so the first effect screen to resume makes it.
        EffectGroupHeader header = EffectGroupHeader.instance;
        if (header == null) {
            header = new EffectGroupHeader();
            EffectGroupHeader.instance = header;
        }
        List slots = (List) header.headerView;
        // The contains check keeps a screen in the list only once when onResume repeats. The size
        // test then reposts only for the first screen. With two screens resumed, the second sees
        // size 2 and leaves the running loop alone. Removing before posting keeps a single copy of
        // the Runnable queued.
        if (!slots.contains(this)) {
            slots.add(this);
        }
        // The spectrum runs while at least one effect screen is shown.
        if (slots.size() == 1) {
            ((Handler) header.activity).removeCallbacks((Runnable) header.volumeSeek);
            ((Handler) header.activity).post((Runnable) header.volumeSeek);
        }
    }

    @Override
    protected void onPause() {
        EffectGroupHeader header = EffectGroupHeader.instance;
        if (header != null) {
            List slots = (List) header.headerView;
            // remove is harmless if the screen was never added.
            slots.remove(this);
            // The loop stops only after the last registered screen pauses.
            if (slots.isEmpty()) {
                ((Handler) header.activity).removeCallbacks((Runnable) header.volumeSeek);
            }
        }
        super.onPause();
    }
}
