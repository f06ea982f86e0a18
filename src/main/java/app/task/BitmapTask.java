package app.task;

import java.util.List;

import app.audioeffect.EffectManager;
import app.callback.EffectLoadCallback;
import app.media.db.MediaDbManager;
import app.media.query.MixedMediaQuery;
import app.util2.MultiTargetHandler;

/**
 * A task run on the worker pool; kind says whose:
 * 11 EffectManager.loadLastEffect: reads the presets of one band mode (value) from the media
 * database, then on the main thread puts them into the manager's list, tells the equalizer screens
 * and calls the callback (target, may be null).
 */
public final class BitmapTask implements Runnable {
    public final Object owner;
    public final int value;
    public final Object target;
    public final int kind;

    public BitmapTask(Object owner, int value, Object target, int kind) {
        this.owner = owner;
        this.value = value;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 11) {
            EffectManager manager = (EffectManager) owner;
            List effects = (List) MediaDbManager.getInstance().runInTransaction(new MixedMediaQuery(value)).target;
            EffectLoadCallback callback = (EffectLoadCallback) target;
            MultiTargetHandler.getInstance().post2(() -> {
                manager.effects.clear();
                if (effects != null) {
                    manager.effects.addAll(effects);
                }
                EffectManager.postChangeEvent(true, true, true, false);
                if (callback != null) {
                    callback.onEffectsLoaded();
                }
            });
        }
    }
}
