/*
 * Keeps int values for a fixed set of keys in an IntIntMap, storing each one XORed with XOR_MASK
 * so the map never holds the plain value. The default constructor seeds every allowed key. put
 * only replaces keys that already exist, and get XORs again to recover the value, asserting that
 * the key is present.
 */
package com.telmevex.car.play.normalrace;

import com.telmevex.car.util.IntIntMap;
import com.telmevex.woo3d.util.AnimationManager;

import java.io.Serializable;

public class XorValueStore implements Serializable {
	private static final long serialVersionUID = 1L;
	private IntIntMap wk = new IntIntMap(16);

    /**
     * XOR is its own inverse, so (v ^ XOR_MASK) ^ XOR_MASK == v; get, put and toggleMask rely on
     * this.
     */
    private static final int XOR_MASK = 0x93e0cd1f;

    public XorValueStore() {
        // default values
        wk.put(14, -1813983969);
        wk.put(11, -1813983969);
        wk.put(12, -1813983969);
        wk.put(13, -1813983969);
        wk.put(23, -1813983969);
        wk.put(22, -1813983969);
        wk.put(21, -1813983969);
        wk.put(32, -1813983969);
        wk.put(33, -1813983969);
        wk.put(31, -1813983969);
        wk.put(42, -1813983969);
        wk.put(41, -1813983969);
        wk.put(51, -1813983969);
        wk.put(52, -1813983969);
        wk.put(53, -1813983969);
        wk.put(54, -1813983969);
    }

    /**
     * Copies the stored masked values as they are, so both stores decode alike; the field
     * initializer gives an empty map here, so only the source's keys exist.
     */
    public XorValueStore(XorValueStore o) {
        for (int i = 0; i < o.wk.size(); i++) {
            wk.put(o.wk.keyAt(i), o.wk.valueAt(i));
        }
    }

    public int get(int key) {
        int value = wk.get(key, -1);
        // -1 is the map's missing-key default and is passed through undecoded to the assertion.
        if (value != -1) {
            value ^= XOR_MASK;
        }
        AnimationManager.assertTrue(value != -1);
        return value;
    }

    public void put(int key, int value) {
        AnimationManager.assertTrue(value >= 0);
        AnimationManager.assertTrue(wk.indexOfKey(key) >= 0);
        wk.put(key, value ^ XOR_MASK);
    }

    public int[] keys() {
        int[] ret = new int[wk.size()];
        for (int i = 0; i < wk.size(); i++) {
            ret[i] = wk.keyAt(i);
        }
        return ret;
    }

    /**
     * Flips every stored entry; calling it twice restores the original contents.
     */
    public void toggleMask() {
        for (int i = 0; i < wk.size(); i++) {
            int value = wk.valueAt(i);
            wk.put(wk.keyAt(i), value ^ XOR_MASK);
        }
    }
}
