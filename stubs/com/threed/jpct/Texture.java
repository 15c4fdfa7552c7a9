// Stand-in for jPCT-AE's Texture (renderer not rebuilt: nothing is drawn). A texture keeps only its
// size; no pixels are held.
package com.threed.jpct;

import android.graphics.BitmapFactory;

import java.io.InputStream;

public class Texture {
	private final int width;
	private final int height;

	/** Texture(width, height, color): a flat colour */
	public Texture(int width, int height, RGBColor color) {
		this.width = width;
		this.height = height;
	}

	/** Texture(in): any image Android can decode; the stream is not closed */
	public Texture(InputStream in) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, o);
		width = o.outWidth;
		height = o.outHeight;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** a filtering/mipmap flag of this texture: nothing is drawn */
	public void f(boolean on) {
	}

	/** a global texture default: nothing is drawn */
	public static void b(boolean on) {
	}

	/** a global texture default: nothing is drawn */
	public static void c(boolean on) {
	}

	/** a global texture default: nothing is drawn */
	public static void d(boolean on) {
	}
}
