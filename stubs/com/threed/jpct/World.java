// Stand-in for jPCT-AE's World (renderer not rebuilt: nothing is drawn). Short names are the
// obfuscated ones the game calls.
package com.threed.jpct;

import java.util.Enumeration;
import java.util.Vector;

public class World {
	final Vector<Object3D> objects = new Vector<>();
	private final Camera camera = new Camera();

	/** setAmbientLight(r, g, b): nothing is drawn */
	public void a(int r, int g, int b) {
	}

	/** setGlobalShader(s): nothing is drawn */
	public void a(GLSLShader s) {
	}

	/** buildAllObjects(): nothing to build */
	public void d() {
	}

	/** getCamera() */
	public Camera c() {
		return camera;
	}

	/** addObject(o) */
	public void b(Object3D o) {
		objects.add(o);
		o.world = this;
	}

	/** removeObject(o) */
	public void a(Object3D o) {
		while (objects.remove(o)) {
		}
		if (o.world == this) {
			o.world = null;
		}
	}

	/** getObjectByName(name), null if none */
	public Object3D a(String name) {
		for (Object3D o : objects) {
			if (o.getName().equals(name)) {
				return o;
			}
		}
		return null;
	}

	/** getSize() */
	public int b() {
		return objects.size();
	}

	/** getObjects() */
	public Enumeration<Object3D> e() {
		return objects.elements();
	}
}
