package com.prisario.music.activity;

import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gift3.SystemEventReceiver;
import app.player.PlayerCompat;
import app.ui4.WidgetAdapter;
import app.util2.AppUtils;
import app.video.overlay.ActivityClickListener;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.widget.Widget2x2;
import com.prisario.music.widget.Widget4x1;
import com.prisario.music.widget.Widget4x1White;
import com.prisario.music.widget.Widget4x2;
import com.prisario.music.widget.Widget4x2Large;
import com.prisario.music.widget.WidgetList;

import java.util.ArrayList;

import player.lyric.ClassRange;

/**
 * Widget gallery (Settings, "widget"): lists the program's home-screen widgets; tapping one asks
 * the launcher to pin it (WidgetViewHolder), and the launcher's "action_widget_add_success"
 * callback shows the "widget added" toast (SystemEventReceiver, mode 2).
 */
public class ActivityWidget extends BaseActivity {

    /**
     * Makers whose launchers accept a pin request but do not add the widget; there the tips
     * dialog explains how to add it by hand. Compared in lower case with Build.MANUFACTURER.
     */
    public String[] unsupportedManufacturers = {"xiaomi", "vivo", "oppo"};

    public SystemEventReceiver widgetAddedReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_widget;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        AppUtils.setStatusBarPadding(rootView.findViewById(R.id.status_bar_space));
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setTitle(R.string.widget_title);
        toolbar.setNavigationOnClickListener(new ActivityClickListener(this, 14));

        // Each entry: provider class, title, preview (the previewImage of its widget_info XML).
        ArrayList<ClassRange> items = new ArrayList<>();
        items.add(new ClassRange(Widget4x1White.class, R.string.widget_name_4x1, R.drawable.widget_default_album_small));
        items.add(new ClassRange(Widget4x1.class, R.string.widget_name_4x1_large, R.drawable.widget_default_album_small));
        items.add(new ClassRange(Widget4x2.class, R.string.widget_name_4x2, R.drawable.widget_default_album_small));
        items.add(new ClassRange(Widget4x2Large.class, R.string.widget_name_4x2_large, R.drawable.widget_default_album_small));
        items.add(new ClassRange(Widget2x2.class, R.string.widget_name_2x2, R.drawable.widget_default_album_small));
        items.add(new ClassRange(WidgetList.class, R.string.widget_name_list, R.drawable.widget_default_album_small));
        WidgetAdapter adapter = new WidgetAdapter(this, getLayoutInflater());
        adapter.items = items;
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);

        widgetAddedReceiver = new SystemEventReceiver(2);
        IntentFilter filter = new IntentFilter("action_widget_add_success");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PlayerCompat.registerExportedReceiver(this, widgetAddedReceiver, filter);
        } else {
            registerReceiver(widgetAddedReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        if (widgetAddedReceiver != null) {
            unregisterReceiver(widgetAddedReceiver);
            widgetAddedReceiver = null;
        }
        super.onDestroy();
    }
}
