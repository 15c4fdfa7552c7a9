// Stand-in for jPCT-AE's util.MemoryHelper, obfuscated as util.b (renderer not rebuilt: nothing is
// drawn).
package com.threed.jpct.util;

public class b {
	/** compact(): no GL memory is held, so there is nothing to compact */
	public static void a() {
	}
}
