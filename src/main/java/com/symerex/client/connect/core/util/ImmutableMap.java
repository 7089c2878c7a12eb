/*
 * Builds small maps from literal key/value pairs. Each of() overload fills a new HashMap with up
 * to six pairs in argument order and returns it wrapped by Collections.unmodifiableMap, so put and
 * remove on the result throw UnsupportedOperationException. copyOf instead copies the entries into
 * this HashMap subclass, which adds no write restrictions of its own.
 */
package com.symerex.client.connect.core.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Map helpers; the of() methods return unmodifiable maps.
 */
public final class ImmutableMap<K, V> extends HashMap<K, V>
{
    public static final long serialVersionUID = -8783788844029922890L;

    /**
     * Copies the entries of the given map when constructed; later changes to the source map do not
     * show up here.
     */
    public ImmutableMap( Map<? extends K, ? extends V> map )
    {
        super( map );
    }

    /**
     * Returns a new copy on each call; because the class extends HashMap without overriding its
     * write methods, the copy accepts put and remove.
     */
    public static <K, V> ImmutableMap<K, V> copyOf( Map<? extends K, ? extends V> map )
    {
        return new ImmutableMap<K, V>( map );
    }

    public static <K, V> Map<K, V> of()
    {
        // Creates a new HashMap and a new unmodifiable wrapper on every call.
        return Collections.unmodifiableMap( new HashMap<K, V>() );
    }

    public static <K, V> Map<K, V> of( final K k1, final V v1 )
    {
        final HashMap<K, V> map = new HashMap<K, V>( 1 );
        map.put( k1, v1 );
        return Collections.unmodifiableMap( map );
    }

    public static <K, V> Map<K, V> of( final K k1, final V v1, final K k2, final V v2 )
    {
        final HashMap<K, V> map = new HashMap<K, V>( 2 );
        // A repeated key keeps the later value, so of(k, 1, k, 2) gives a map holding only k=2;
        // HashMap also accepts null keys and values.
        map.put( k1, v1 );
        map.put( k2, v2 );
        return Collections.unmodifiableMap( map );
    }

    public static <K, V> Map<K, V> of( final K k1, final V v1, final K k2, final V v2, final K k3, final V v3 )
    {
        final HashMap<K, V> map = new HashMap<K, V>( 3 );
        map.put( k1, v1 );
        map.put( k2, v2 );
        map.put( k3, v3 );
        return Collections.unmodifiableMap( map );
    }

    public static <K, V> Map<K, V> of( final K k1,
                                       final V v1,
                                       final K k2,
                                       final V v2,
                                       final K k3,
                                       final V v3,
                                       final K k4,
                                       final V v4 )
    {
        final HashMap<K, V> map = new HashMap<K, V>( 4 );
        map.put( k1, v1 );
        map.put( k2, v2 );
        map.put( k3, v3 );
        map.put( k4, v4 );
        return Collections.unmodifiableMap( map );
    }

    public static <K, V> Map<K, V> of( final K k1,
                                       final V v1,
                                       final K k2,
                                       final V v2,
                                       final K k3,
                                       final V v3,
                                       final K k4,
                                       final V v4,
                                       final K k5,
                                       final V v5 )
    {
        // Insertion order is not kept; iteration follows HashMap ordering.
        final HashMap<K, V> map = new HashMap<K, V>( 5 );
        map.put( k1, v1 );
        map.put( k2, v2 );
        map.put( k3, v3 );
        map.put( k4, v4 );
        map.put( k5, v5 );
        return Collections.unmodifiableMap( map );
    }

    public static <K, V> Map<K, V> of( final K k1,
                                       final V v1,
                                       final K k2,
                                       final V v2,
                                       final K k3,
                                       final V v3,
                                       final K k4,
                                       final V v4,
                                       final K k5,
                                       final V v5,
                                       final K k6,
                                       final V v6 )
    {
        final HashMap<K, V> map = new HashMap<K, V>( 6 );
        map.put( k1, v1 );
        map.put( k2, v2 );
        map.put( k3, v3 );
        map.put( k4, v4 );
        map.put( k5, v5 );
        map.put( k6, v6 );
        return Collections.unmodifiableMap( map );
    }
}
