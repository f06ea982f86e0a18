package image.core;

import af.Converters;

import android.text.TextUtils;

/**
 * A keyed option with a default value. Options are compared by key only, and the key and value are
 * written into digests through a {@link DigestUpdater}.
 */
public final class Option
{

    // Encoded key, filled lazily by Options
    public volatile byte[] keyBytes;
    public final Object value;
    public final DigestUpdater updater;

    public final String key;

    /**
     * Shared by every Option made through of(), so all of those use the same updater instance.
     */
    public static final Converters noOpUpdater = new Converters();

    public Option( String key, Object value, DigestUpdater updater )
    {
        // The key must be non-empty because equality, hashing and the digest bytes all come from
        // the key alone.
        if ( TextUtils.isEmpty( key ) )
            throw new IllegalArgumentException( "Must not be null or empty" );
        this.key = key;
        this.value = value;
        this.updater = updater;
    }

    /**
     * Returns a new {@link Option} with the given default value and key.
     *
     * @param value The default value of the option.
     * @param key The key of the option.
     */
    public static Option of( Object value, String key )
    {
        return new Option( key, value, noOpUpdater );
    }

    /**
     * Options with the same key are equal even when their defaults or updaters differ, so keys
     * must be unique.
     */
    @Override
    public final boolean equals( Object o )
    {
        if ( o instanceof Option )
        {
            Option other = (Option) o;
            return key.equals( other.key );
        }

        return false;
    }

    @Override
    public final int hashCode()
    {
        return key.hashCode();
    }

    @Override
    public final String toString()
    {
        return "Option{" + "key='" + key + '\'' + '}';
    }
}
