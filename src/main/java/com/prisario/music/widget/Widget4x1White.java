/*
 * Refreshes the white 4x1 widget with the current track's album art. An update broadcast is
 * completed with this provider's ids in onReceive, and onUpdate then starts the art load for them.
 */
package com.prisario.music.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.util4.CommonUtils;
import app.playback2.PlayerManager;
import app.util2.LogUtil;
import app.widget.AlbumArtTarget;
import app.widget.WidgetUpdater;

import com.prisario.mediaplayer.entity.MediaItem;

public class Widget4x1White extends AppWidgetProvider {

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("android.appwidget.action.APPWIDGET_UPDATE".equals(intent.getAction())) {
			ComponentName appWidget = new ComponentName(context, Widget4x1White.class);
			// An update broadcast with no ids would otherwise refresh nothing; filling in every id
			// of this provider makes each placed copy redraw.
			intent.putExtra("appWidgetIds", AppWidgetManager.getInstance(context).getAppWidgetIds(appWidget));
		}
		super.onReceive(context, intent);
	}
	@Override
	public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		boolean debug = LogUtil.inCompany;
		MediaItem item = PlayerManager.getInstance().getCurrentItem();
		// This provider passes code 0 to WidgetUpdater, which sets it apart from the other widget
		// providers.
		CommonUtils.loadAlbumArt(context, item, new AlbumArtTarget(new WidgetUpdater(0, context, appWidgetIds), item));
	}
}
