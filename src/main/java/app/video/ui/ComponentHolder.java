/*
 * Wraps a PlaylistFragment in a final field so it can be passed where a ListCallback is expected.
 */
package app.video.ui;

import app.playlist.view.ListCallback;

public final class ComponentHolder implements ListCallback {
   public final PlaylistFragment component;

   public ComponentHolder(PlaylistFragment component) {
      this.component = component;
   }
}
