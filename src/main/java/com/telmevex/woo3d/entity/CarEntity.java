/*
 * Wraps an entity's jPCT Object3D so that other components can place it, read where it is and
 * which way it faces, and convert points and directions from the model's own axes into world
 * space. Size is measured once, when the model is set. Named parts are only stored and looked up
 * here; moving them with the model is left to callers. Every method but setObject3D and the part
 * methods needs a model set first.
 */
package com.telmevex.woo3d.entity;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.HashMap;

/**
 * The model component: an entity's Object3D, its size, and named parts (shadow, wheels) that ride
 * on it.
 */
public class CarEntity extends Component {

	private Object3D object;
	private final HashMap<String, Object3D> parts = new HashMap<String, Object3D>();
	/** Scaled size of the model's bounding box, set with the model. */
	public float height, width;

	@Override
	public ComponentType getType() {
		return ComponentType.MODEL3D;
	}

	public void setObject3D(Object3D object) {
		this.object = object;
		float[] box = object.getMesh().getBoundingBox();
		// The bounding box holds min and max per axis as x, x, y, y, z, z, so the y extent gives
		// the height. Example: y from -1 to 3 with scale 2 gives height 8.
		height = (box[3] - box[2]) * object.getScale();
		width = (box[1] - box[0]) * object.getScale();
	}

	public Object3D getObject3D() {
		return object;
	}

	/** A new vector holding the model's centre in world space. */
	public SimpleVector getPosition() {
		return object.getTransformedCenter();
	}

	/** Where the model faces: its z axis. */
	public SimpleVector getDirection() {
		return object.getZAxis();
	}

	/** Moves the model's centre to position and turns it (about y) to face direction. */
	public void place(SimpleVector position, SimpleVector direction) {
		// The scale is read before clearRotation and set again after it, so the turn starts from a
		// cleared rotation at the model's own size.
		float scale = object.getScale();
		object.clearRotation();
		object.setScale(scale);
		// atan2(x, z) is the angle about y from the +z axis towards +x; direction (1, 0, 0) gives
		// π/2, and (0, 0, -1) gives π.
		object.rotateY((float) Math.atan2(direction.x, direction.z));
		// The translation is taken after the rotation, using the current transformed centre, so
		// the centre lands on position wherever the model was before.
		object.translate(position.calcSub(object.getTransformedCenter()));
	}

	/** A point given in the model's axes about its centre, in world space. */
	public SimpleVector transformPoint(SimpleVector point) {
		SimpleVector p = transformDirection(point);
		p.add(object.getTransformedCenter());
		return p;
	}

	/** A direction given in the model's axes, in world axes. */
	public SimpleVector transformDirection(SimpleVector direction) {
		// Builds x·X + y·Y + z·Z from the model's axes; (0, 0, 2) gives twice the facing
		// direction, and a point of (0, 0, 0) maps to the centre in transformPoint.
		SimpleVector d = object.getXAxis();
		d.scalarMul(direction.x);
		SimpleVector axis = object.getYAxis();
		axis.scalarMul(direction.y);
		d.add(axis);
		axis = object.getZAxis();
		axis.scalarMul(direction.z);
		d.add(axis);
		return d;
	}

	public Object3D getObject(String name) {
		return parts.get(name);
	}

	/**
	 * A part added under a name already used replaces the earlier one.
	 */
	public void addPart(Object3D part, String name) {
		parts.put(name, part);
	}
}
