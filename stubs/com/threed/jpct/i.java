// Stand-in for jPCT-AE's Config, obfuscated as i (renderer not rebuilt: nothing is drawn, so these
// settings are only kept).
package com.threed.jpct;

public class i {
	public static boolean T;
	public static boolean O;
	public static boolean x;
	/** glTransparencyMul */
	public static float w;
	/** glTransparencyOffset */
	public static float v;
	/** farPlane */
	public static float n = 1000;
}
