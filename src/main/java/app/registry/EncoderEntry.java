package app.registry;

import image.core.QualityFileEncoder;

/**
 * One registered encoder with the data class it writes; PlaylistManager.getHandlerFor picks the
 * first entry whose dataClass accepts the asked class.
 */
public final class EncoderEntry {
    public final Class dataClass;
    public final QualityFileEncoder encoder;

    public EncoderEntry(Class dataClass, QualityFileEncoder encoder) {
        this.dataClass = dataClass;
        this.encoder = encoder;
    }
}
