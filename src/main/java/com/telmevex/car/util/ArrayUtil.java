/*
 * Doubles from 4 until need fits, e.g. need 5 gives 8, and need 0 or below gives 4.
 */
package com.telmevex.car.util;

/**
 * Array sizing for the growable maps.
 */
public class ArrayUtil {
    /** The smallest power of two, at least 4, that holds need entries. */
    public static int idealSize(int need) {
        int n = 4;
        while (n < need) {
            n <<= 1;
        }
        return n;
    }
}
