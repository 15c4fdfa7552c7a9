// Stand-in for jPCT-AE's Loader (renderer not rebuilt: nothing is drawn).
//
// Models are read from a placeholder text format of this stand-in, not jPCT's own: one directive per
// line, '#' starts a comment, other words are skipped.
//   box minX maxX minY maxY minZ maxZ   starts a new object: one solid box
//   name NAME                           names the object started last
//   joint NAME X Y Z                    a Bones joint placed at X Y Z (read by Animated3D.load)
package com.threed.jpct;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class Loader {
	/** the whole stream as UTF-8 text; the stream is not closed */
	public static String loadTextFile(InputStream in) {
		try {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** The first object of a model file */
	public static Object3D loadSerializedObject(InputStream in) {
		return loadSerializedObjectArray(in)[0];
	}

	/** Every object of a model file, in file order */
	public static Object3D[] loadSerializedObjectArray(InputStream in) {
		ArrayList<Object3D> objects = new ArrayList<>();
		for (String line : loadTextFile(in).split("\n")) {
			String[] w = line.replaceFirst("#.*", "").trim().split("\\s+");
			if (w[0].equals("box")) {
				float[] b = new float[6];
				for (int i = 0; i < 6; i++) {
					b[i] = Float.parseFloat(w[i + 1]);
				}
				objects.add(new Object3D(Mesh.box(b)));
			} else if (w[0].equals("name")) {
				objects.get(objects.size() - 1).setName(w[1]);
			}
		}
		return objects.toArray(new Object3D[0]);
	}
}
