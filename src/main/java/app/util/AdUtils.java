/*
 * Exposes HashHolder's static helpers through a final class, each method forwarding its arguments
 * unchanged and returning HashHolder's result with no logic of its own.
 */
package app.util;

import app.model.TableItem;

public final class AdUtils extends HashHolder
{
    /**
     * Qualified with HashHolder so the call reaches the parent's static method instead of
     * recursing into this same-named one.
     */
    public static long mixLongs(long seed, long value) 
    {
        return HashHolder.mixLongs(seed, value);
    }

    public static int countItems(LookupTable collection, TableItem item) 
    {
        return HashHolder.countItems(collection, item);
    }

    public static ValueHandler resolveHandler(int seed, int value) 
    {
        return HashHolder.resolveHandler(seed, value);
    }

    public static int mixInts(int seed, int value) 
    {
        return HashHolder.mixInts(seed, value);
    }

    public static int reduceInts(int seed, int value, int iterations)
    {
        return HashHolder.reduceInts(seed, value, iterations);
    }

    public static long reduceLongs(long seed, long value)
    {
        return HashHolder.reduceLongs(seed, value);
    }

    public static LookupTable createTable(int keyHash, int valueHash)
    {
        return HashHolder.createTable(keyHash, valueHash);
    }

    public static int scaleInts(int seed, int value)
    {
        return HashHolder.scaleInts(seed, value);
    }

}
