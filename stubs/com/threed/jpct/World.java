// Stand-in for jPCT-AE's World (renderer not rebuilt: nothing is drawn).
package com.threed.jpct;

import java.util.Enumeration;
import java.util.Vector;

public class World {
	final Vector<Object3D> objects = new Vector<>();
	private final Camera camera = new Camera();

	/** nothing is drawn */
	public void setAmbientLight(int r, int g, int b) {
	}

	/** nothing is drawn */
	public void setGlobalShader(GLSLShader s) {
	}

	/** nothing to build */
	public void buildAllObjects() {
	}

	public Camera getCamera() {
		return camera;
	}

	public void addObject(Object3D o) {
		objects.add(o);
		o.world = this;
	}

	public void removeObject(Object3D o) {
		while (objects.remove(o)) {
		}
		if (o.world == this) {
			o.world = null;
		}
	}

	/** null if none */
	public Object3D getObjectByName(String name) {
		for (Object3D o : objects) {
			if (o.getName().equals(name)) {
				return o;
			}
		}
		return null;
	}

	public int getSize() {
		return objects.size();
	}

	public Enumeration<Object3D> getObjects() {
		return objects.elements();
	}
}
