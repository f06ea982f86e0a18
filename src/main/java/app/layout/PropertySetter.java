/*
 * Callbacks that each take a PropertyReader. The apply overloads pass it with no value, with one
 * to three ints, one or two longs, an info object or a flag. reset, clear and release pass it
 * alone, and update passes it alone or with one int.
 */
package app.layout;

public interface PropertySetter {
    void apply(PropertyReader propertyReader);

    void apply(PropertyReader propertyReader, int value);

    void apply(PropertyReader propertyReader, int first, int second);

    void apply(PropertyReader propertyReader, int first, int second, int third);

    void apply(PropertyReader propertyReader, long value);

    void apply(PropertyReader propertyReader, long first, long second);

    void apply(PropertyReader propertyReader, com.bykv.vk.openvk.fm.fm.fm.lb.a_2 info);

    void apply(PropertyReader propertyReader, boolean flag);

    void reset(PropertyReader propertyReader);

    void clear(PropertyReader propertyReader);

    void update(PropertyReader propertyReader);

    void update(PropertyReader propertyReader, int value);

    void release(PropertyReader propertyReader);

    /** The ad video player has started playing. */
    void onStart(app.player.PlayerController player);
}
