package com.prisario.adv.request;

/**
 * One ad position of the program: the name the code asks for (ADMOB_NATIVE, ADMOB_APP_OPEN ...),
 * the AdMob ad unit id it loads and its type (1 banner, 2 interstitial, 3 rectangle banner,
 * 4 native, 5 rewarded, 6 app-open, 7 rewarded interstitial, 8 native in lists), the types
 * BaseAd.create builds a slot for.
 */
public final class AdmobIdGroup {
    private final String name;
    private final String id;
    private final int type;

    public AdmobIdGroup(String name, String id, int type) {
        this.name = name;
        this.id = id;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "AdmobIdGroup{name='" + name + "', id='" + id + "', type=" + type + '}';
    }
}
