package app.crop;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.equalizer.Effect;

import app.media.db.DbTransaction;
import app.playback2.ValueUpdater;
import app.ui.click.WindowVisibilityCallback;
import androidx.core.content.res.FontResourcesParserCompat.FontFileResourceEntry;
import typeface.FontMatcher;

/**
 * Small callbacks of several screens in one class; kind picks the one and target holds the object
 * it works on:
 * 13 saves a new equalizer preset as a row of its table (target an Effect, which gets the new
 * row's _id), 15 copies the subtitle path of an updated item to its copy in the play queue
 * (FloatPlayerView), 18 is the window visibility callback of the private tabs (target the
 * PrivacyTabsFragment, which MyTabLayout tells), 3 reads weight and italic of a font file entry
 * (ResourceAdapter.pickBest).
 */
public final class CropCompleteCallback implements DbTransaction, ValueUpdater, WindowVisibilityCallback, FontMatcher {
    public final int kind;
    public final Object target;

    public CropCompleteCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /** Kind 13: inserts the effect's name and bands; TRUE when a row was added. */
    @Override
    public Object execute2(SQLiteDatabase db) {
        Effect effect = (Effect) target;
        int eqType = effect.virtualizer;
        ContentValues values = new ContentValues();
        values.put("name", effect.getName());
        values.put("b1", Integer.valueOf(effect.getLevel(0)));
        values.put("b2", Integer.valueOf(effect.getLevel(1)));
        values.put("b3", Integer.valueOf(effect.getLevel(2)));
        values.put("b4", Integer.valueOf(effect.getLevel(3)));
        values.put("b5", Integer.valueOf(effect.getLevel(4)));
        // Only eqType 1 (the ten band table) has bands 6 to 10.
        if (eqType == 1) {
            values.put("b6", Integer.valueOf(effect.getLevel(5)));
            values.put("b7", Integer.valueOf(effect.getLevel(6)));
            values.put("b8", Integer.valueOf(effect.getLevel(7)));
            values.put("b9", Integer.valueOf(effect.getLevel(8)));
            values.put("b10", Integer.valueOf(effect.getLevel(9)));
        }
        long rowId = db.insert(com.bumptech.glide.c_2.I(eqType), null, values);
        if (rowId > 0) {
            effect.preset = (int) rowId;
        }
        return Boolean.valueOf(rowId > 0);
    }

    @Override
    public boolean useTransaction() {
        return false;
    }

    /** Kind 15: the queued copy takes the new subtitle path; kind 19: it takes the play state. */
    @Override
    public void update(Object oldValue, Object newValue) {
        if (kind == 19) {
            ((MediaItem) oldValue).playState = ((MediaItem) newValue).playState;
            return;
        }
        ((MediaItem) oldValue).lyricPath = ((MediaItem) newValue).lyricPath;
    }

    /** Kind 3: the weight of a font file entry. */
    @Override
    public int getPriority(Object font) {
        return ((FontFileResourceEntry) font).getWeight();
    }

    /** Kind 3: whether a font file entry is italic. */
    @Override
    public boolean isFlagged(Object font) {
        return ((FontFileResourceEntry) font).isItalic();
    }
}
