package app.audioeffect;

/**
 * Posted on the event bus by EffectManager when the equalizer changes: the current effect's name,
 * its band levels, the effect list, or the effects' on/off state.
 */
public final class EqualizerChangeEvent {
    public final boolean textChanged;
    public final boolean bandChanged;
    public final boolean listChanged;
    public final boolean enabledChanged;

    public EqualizerChangeEvent(boolean textChanged, boolean bandChanged, boolean listChanged, boolean enabledChanged) {
        this.textChanged = textChanged;
        this.bandChanged = bandChanged;
        this.listChanged = listChanged;
        this.enabledChanged = enabledChanged;
    }
}
