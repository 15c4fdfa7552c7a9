/*
 * Maps int keys to int values in two parallel arrays sorted by key, so lookups are binary searches
 * and inserts shift later entries right. Only the first count slots are live; put keeps keys
 * ascending and unique, and grows both arrays together when they are full.
 */
package com.telmevex.car.util;

import java.io.Serializable;

/**
 * int->int map . 使用binary search. 可以序列化
 */
public class IntIntMap implements Serializable {
    private static final long serialVersionUID = 1L;

    private int[] keys;

    private int[] values;

    private int count;

    public IntIntMap() {
        this(10);
    }

    public IntIntMap(final int initialCapacity) {
        int n = ArrayUtil.idealSize(initialCapacity);

        keys = new int[n];
        values = new int[n];
        count = 0;
    }

    /**
     * Returns the index of key, or ~insertion point when absent. Keys 2,5,9 searched for 6 end
     * with low 1, high 2; a[2] is 9, so -3 is returned and put inserts at 2. An empty range gives
     * ~0, that is -1.
     */
    private static int binarySearch(final int[] a, final int start,
                                    final int len, final int key) {
        int high = start + len, low = start - 1, guess;

        while (high - low > 1) {
            guess = (high + low) / 2;

            if (a[guess] < key) {
                low = guess;
            } else {
                high = guess;
            }
        }

        if (high == start + len) {
            high = ~(start + len);
        } else if (a[high] != key) {
            high = ~high;
        }

        return high;
    }

    public int size() {
        return count;
    }

    public int indexOfKey(final int key) {
        return binarySearch(keys, 0, count, key);
    }

    /**
     * Absent keys give valueIfNone, so a stored value equal to it can only be told apart through
     * indexOfKey.
     */
    public int get(final int key, final int valueIfNone) {
        int i = binarySearch(keys, 0, count, key);

        if (i >= 0) {
            return values[i];
        } else {
            return valueIfNone;
        }
    }

    public int keyAt(final int index) {
        return keys[index];
    }

    public void put(final int key, final int value) {
        int i = binarySearch(keys, 0, count, key);

        if (i >= 0) {
            values[i] = value;
        } else {
            i = ~i;

            // Grows to ArrayUtil.idealSize(count + 1) and copies both arrays before the shift,
            // which needs one free slot.
            if (count >= keys.length) {
                int n = ArrayUtil.idealSize(count + 1);

                int[] nkeys = new int[n];
                int[] nvalues = new int[n];

                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);

                keys = nkeys;
                values = nvalues;
            }

            if (count - i != 0) {
                System.arraycopy(keys, i, keys, i + 1, count - i);
                System.arraycopy(values, i, values, i + 1, count - i);
            }

            keys[i] = key;
            values[i] = value;
            count++;
        }
    }

    public int valueAt(final int i) {
        return values[i];
    }
}
