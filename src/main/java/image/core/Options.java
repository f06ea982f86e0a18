/*
 * Holds the values set for Option keys and forms part of a disk cache key. Equality and hash come
 * from the map alone, and updateDiskCacheKey passes each entry to its option's updater in map
 * index order. Options never set read back as their default.
 */
package image.core;

import java.security.MessageDigest;

import com.bumptech.glide.util.CachedHashCodeArrayMap;

/**
 * A set of {@link Option} values that is part of a cache key.
 */
public final class Options implements HashSink
{

    /**
     * 用{@link Option}[key]-value
     */
    public final CachedHashCodeArrayMap values = new CachedHashCodeArrayMap();

    @Override
    public final void updateDiskCacheKey( MessageDigest messageDigest )
    {
        for ( int i = 0; i < values.size(); i++ )
        {

            Option option = (Option) values.keyAt( i );

            Object value = values.valueAt( i );
            DigestUpdater updater = option.updater;
            // Key bytes are encoded once and cached on the Option; concurrent callers may both
            // encode, writing equal bytes.
            if ( option.keyBytes == null )
            {
                option.keyBytes = option.key.getBytes( HashSink.CHARSET );
            }
            updater.updateDigest( option.keyBytes, value, messageDigest );

        }
    }

    /**
     * 获取{@link Option}的值
     *
     * @param option {@link Option}
     * @return 已设置的值, 否则为option的默认值
     */
    public final Object getOptionValue( Option option )
    {
        // containsKey decides, so an option set explicitly to null yields null rather than its
        // default.
        return values.containsKey( option ) ? values.getOrDefault( option, null ) : option.value;
    }

    @Override
    public final boolean equals( Object o )
    {
        if ( o instanceof Options )
        {
            Options other = (Options) o;
            return values.equals( other.values );
        }
        return false;
    }

    @Override
    public final int hashCode()
    {
        return values.hashCode();
    }

    @Override
    public final String toString()
    {
        return "Options{" + "values=" + values + '}';
    }
}
