/*
 * Forwards tab selection changes to ScaledTextTabLayout.updateTabStyle, passing true when a tab is
 * selected and false when it is unselected.
 */
package app.views;

import com.google.android.material.tabs.TabLayout;
import com.prisario.video.view.ScaledTextTabLayout;

public final class TabSelectedListener implements TabLayout.OnTabSelectedListener {
	public final ScaledTextTabLayout layout;

	public TabSelectedListener(ScaledTextTabLayout layout) {
		this.layout = layout;
	}

	/**
	 * Reselecting a tab leaves its style unchanged.
	 */
	public final void onTabReselected(TabLayout.Tab tab) {
	}

	public final void onTabSelected(TabLayout.Tab tab) {
		this.layout.updateTabStyle(tab, true);
	}

	public final void onTabUnselected(TabLayout.Tab tab) {
		this.layout.updateTabStyle(tab, false);
	}
}
