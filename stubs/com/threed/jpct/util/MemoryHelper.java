// Stand-in for jPCT-AE's util.MemoryHelper (renderer not rebuilt: nothing is drawn).
package com.threed.jpct.util;

public class MemoryHelper {
	/** no GL memory is held, so there is nothing to compact */
	public static void compact() {
	}
}
