// Stand-in for jPCT-AE's RGBColor (renderer not rebuilt: nothing is drawn, so the colour is not kept).
package com.threed.jpct;

public class RGBColor {
	public RGBColor(int r, int g, int b, int a) {
	}
}
