package com.prisario.music.service;

import android.content.Intent;
import android.widget.RemoteViewsService;

import app.widget2.WidgetListFactory;

/**
 * Hands the queue list widget its rows: the list widget's remote adapter points here, and each
 * request gets a {@link WidgetListFactory} that reads the current play queue.
 */
public class WidgetMusicService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetListFactory(this);
    }
}
