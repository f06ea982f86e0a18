/*
 * Defines the lifecycle every effect controller shares. Subclasses supply isCreated(), create()
 * and release3() and may narrow shouldRun(), while the final methods here decide when to call
 * them. apply() brings the effect in line with shouldRun(), restart() forces a fresh instance, and
 * the two setters act only when their value really changes.
 */
package audio.effect;

/**
 * Creates or releases an audio effect depending on its enabled state and audio session.
 */
public abstract class EffectController {

    public boolean enabled;
    // 0 means no audio session
    public int session = 0;

    public abstract boolean isCreated();

    public abstract void create();

    public abstract void release3();

    public boolean shouldRun() {
        return enabled && session != 0;
    }

    public final void apply() {

        if (shouldRun()) {

            if (!isCreated()) {
                create();
            }

        } else if (isCreated()) {
            release3();
        }
    }

    public final void restart() {

        if (isCreated())
            release3();

        if (shouldRun())
            create();
    }

    public final void releaseIfCreated() {

        if (isCreated())
            release3();
    }

    public final void setEnabled2(boolean enabled) {

        if (this.enabled != enabled) {

            this.enabled = enabled;

            apply();
        }
    }

    public void setSession(int session) {

        if (this.session != session) {

            if (isCreated()) {
                release3();
            }

            this.session = session;

            if (shouldRun()) {
                create();
            }
        }
    }
}
