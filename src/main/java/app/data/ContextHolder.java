package app.data;

import android.content.Context;

import app.gift.AppLinkInfo;

/**
 * What a gift (app wall) load needs: the application, the app wall and game wall addresses read
 * from pop.properties and pop_game.properties, and the region tag ("india" or "default").
 */
public final class ContextHolder {
    public Context context;
    public AppLinkInfo appWallUrl;
    public AppLinkInfo gameWallUrl;
    public String tag;
}
