// Stand-in for jPCT-AE's Config (renderer not rebuilt: nothing is drawn, so these settings are only
// kept). T, O and x are flags the game sets whose jPCT names are not known.
package com.threed.jpct;

public class Config {
	public static boolean T;
	public static boolean O;
	public static boolean x;
	public static float glTransparencyMul;
	public static float glTransparencyOffset;
	public static float farPlane = 1000;
}
