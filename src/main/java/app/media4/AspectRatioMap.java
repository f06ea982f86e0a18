/*
 * Maps each aspect-ratio mode key to an Android resource id. A mode of 1 fills the map with string
 * resources for labels, and any other value fills it with drawables for icons. Both branches
 * insert the same sixteen keys in the same order. LinkedHashMap keeps insertion order, so
 * iterating either map lists the modes identically, and a key found in one map is also in the
 * other.
 */
package app.media4;

import com.elift.hdplayer.R;

import java.util.LinkedHashMap;

public final class AspectRatioMap extends LinkedHashMap {


    public AspectRatioMap(int mode) {
        // Only the exact value 1 selects labels; 0, a negative number or any other value yields
        // the icon set.
        if (mode != 1) {
            put("best_fit", R.drawable.video_aspect_ratio_best_fit);
            put("fill", R.drawable.video_aspect_ratio_fill);
            put("original", R.drawable.video_aspect_ratio_original);
            put("stretch", R.drawable.video_aspect_ratio_stretch);
            put("fit-h", R.drawable.video_aspect_ratio_fit_h);
            put("fit-v", R.drawable.video_aspect_ratio_fit_v);
            put("16:9", R.drawable.video_aspect_ratio_16_9);
            put("4:3", R.drawable.video_aspect_ratio_4_3);
            put("18:9", R.drawable.video_aspect_ratio_18_9);
            put("19.5:9", R.drawable.video_aspect_ratio_195_9);
            put("20:9", R.drawable.video_aspect_ratio_20_9);
            put("21:9", R.drawable.video_aspect_ratio_21_9);
            put("1.85:1", R.drawable.video_aspect_ratio_185_1);
            put("2.21:1", R.drawable.video_aspect_ratio_221_1);
            put("2.35:1", R.drawable.video_aspect_ratio_235_1);
            put("2.39:1", R.drawable.video_aspect_ratio_239_1);
        } else {
            put("best_fit", R.string.best_fit);
            put("fill", R.string.fill);
            put("original", R.string.ratio_original);
            put("stretch", R.string.video_aspect_ratio_stretch);
            put("fit-h", R.string.fit_horizontal);
            put("fit-v", R.string.fit_vertical);
            put("16:9", R.string.ratio169);
            put("4:3", R.string.ratio43);
            put("18:9", R.string.ratio189);
            put("19.5:9", R.string.ratio195_9);
            put("20:9", R.string.ratio20_9);
            put("21:9", R.string.ratio21_9);
            put("1.85:1", R.string.ratio185_1);
            put("2.21:1", R.string.ratio221_1);
            put("2.35:1", R.string.ratio235_1);
            put("2.39:1", R.string.ratio239_1);
        }
    }
}
