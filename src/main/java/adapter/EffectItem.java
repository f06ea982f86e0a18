package adapter;

/**
 * One card of the sound-effect group list: its icon, its name and the group id that
 * EqualizerEffect.create takes.
 */
public final class EffectItem {
    public final int iconRes;
    public final int nameRes;
    public final int id;

    public EffectItem(int iconRes, int nameRes, int id) {
        this.iconRes = iconRes;
        this.nameRes = nameRes;
        this.id = id;
    }
}
