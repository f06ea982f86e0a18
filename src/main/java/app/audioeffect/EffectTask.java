/*
 * Runnable that carries an EffectManager, an Effect and an action code, and does one persistence
 * step when run. Codes 0 and 1 run a MediaDbManager transaction, but only for a non-null effect
 * whose preset is not 0. Code 2 re-dispatches through TaskExecutor. Any other code also needs a
 * non-empty name before its transaction, then always posts a follow-up to MultiTargetHandler.
 */
package app.audioeffect;

import android.text.TextUtils;

import androidx.activity.DispatchRunnable;
import androidx.cardview.widget.c_2;

import com.prisario.mediaplayer.equalizer.Effect;

import app.crop.CropCompleteCallback;
import app.media.db.MediaDbManager;
import app.network.ResourceAdapter;
import app.util2.MultiTargetHandler;
import app.task.TaskExecutor;

public final class EffectTask implements Runnable {
    public final Effect effect;
    public final EffectManager owner;
    /**
     * EffectManager passes 1 from removeEffect and 2 from the delayed band save in setBand.
     */
    public final int action;

    public EffectTask(EffectManager owner, Effect effect, int action) {
        this.action = action;
        this.owner = owner;
        this.effect = effect;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                // Preset 0 is never written to the database.
                if (this.effect != null &&
                        this.effect.preset != 0) {
                    MediaDbManager.getInstance().runInTransaction(
                           new ResourceAdapter(this.effect, 12));
                }
                break;
            case 1:
                if (this.effect != null &&
                        this.effect.preset != 0) {
                    Object result = MediaDbManager.getInstance().runInTransaction(
                          new c_2(this.effect, 12)).target;
                    if (result != null) {
                        ((Boolean) result).booleanValue();
                    }
                }
                break;
            case 2:
                // Reached after DelayedTaskHandler's delay; the actual work moves to TaskExecutor,
                // wrapped with code 27.
                TaskExecutor.execute(new DispatchRunnable(this, 27));
                break;
            default:
                if (this.effect != null && this.effect.preset != 0 &&
                        !TextUtils.isEmpty(this.effect.getName())) {
                    Object result = MediaDbManager.getInstance().runInTransaction(
                          new CropCompleteCallback(this.effect,  13)).target;
                    if (result != null) {
                        ((Boolean) result).booleanValue();
                    }
                }
                // Posted whether or not the transaction ran.
                MultiTargetHandler.getInstance().post2(new DispatchRunnable(this, 28));
        }
    }
}
