// Stand-in for jPCT-AE's Object3D (renderer not rebuilt: nothing is drawn). Transforms, bounds,
// parents and collision are computed for real.
package com.threed.jpct;

import java.util.ArrayList;

public class Object3D {
	private static int count;

	Mesh mesh;
	World world;
	private String name = "object" + count++;
	private String texture;
	private boolean visible = true;
	private Object userObject;
	private int collisionMode;
	private OcTree ocTree;
	/** rotation (may carry a translation row, e.g. a joint matrix); the scale is kept apart */
	private Matrix rotation = new Matrix();
	private float scale = 1;
	private final SimpleVector translation = new SimpleVector();
	private final SimpleVector origin = new SimpleVector();
	private final ArrayList<Object3D> parents = new ArrayList<>();
	private final ArrayList<CollisionListener> listeners = new ArrayList<>();

	Object3D(Mesh mesh) {
		this.mesh = mesh;
	}

	/** Object3D(obj, reuseMesh): the same (or a copied) mesh and texture, no transformation */
	public Object3D(Object3D o, boolean reuseMesh) {
		this(reuseMesh ? o.mesh : o.mesh.copy());
		texture = o.texture;
	}

	public static Object3D createDummyObj() {
		return new Object3D(new Mesh(new float[0], new int[0]));
	}

	/** a new object holding both meshes as they are in object space */
	public static Object3D mergeObjects(Object3D a, Object3D b) {
		return new Object3D(Mesh.merge(a.mesh, b.mesh));
	}

	/** shares the mesh, keeps texture and transformation */
	public Object3D cloneObject() {
		return copyTransform(new Object3D(this, true));
	}

	protected Object3D copyTransform(Object3D c) {
		c.rotation = rotation.cloneMatrix();
		c.scale = scale;
		c.translation.set(translation);
		c.origin.set(origin);
		return c;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** nothing is compiled */
	public void shareCompiledData(Object3D o) {
	}

	public void shareTextureData(Object3D o) {
		texture = o.texture;
	}

	public void setTexture(String name) {
		texture = name;
	}

	/** nothing is drawn */
	public void setShader(GLSLShader s) {
	}

	/** nothing is drawn */
	public void setTransparency(int t) {
	}

	/** a render flag, most likely setCulling(on): nothing is drawn */
	public void c(boolean on) {
	}

	/** a render flag: nothing is drawn */
	public void d(boolean on) {
	}

	public void setVisibility(boolean v) {
		visible = v;
	}

	public boolean getVisibility() {
		return visible;
	}

	public void setUserObject(Object o) {
		userObject = o;
	}

	public Object getUserObject() {
		return userObject;
	}

	/** 1 checked by others, 2 checks itself */
	public void setCollisionMode(int mode) {
		collisionMode = mode;
	}

	public void setOcTree(OcTree t) {
		ocTree = t;
	}

	public OcTree getOcTree() {
		return ocTree;
	}

	public Mesh getMesh() {
		return mesh;
	}

	public PolygonManager getPolygonManager() {
		return new PolygonManager(this);
	}

	public void addParent(Object3D p) {
		parents.add(p);
	}

	public boolean hasParent(Object3D p) {
		return parents.contains(p);
	}

	public void translate(float x, float y, float z) {
		translate(new SimpleVector(x, y, z));
	}

	public void translate(SimpleVector v) {
		translation.add(v);
	}

	public void setOrigin(SimpleVector v) {
		origin.set(v);
	}

	public void clearTranslation() {
		translation.set(0, 0, 0);
	}

	public SimpleVector getTranslation() {
		return new SimpleVector(translation);
	}

	public Matrix getTranslationMatrix() {
		Matrix m = new Matrix();
		m.translate(translation.x, translation.y, translation.z);
		return m;
	}

	/** moves the (maybe shared) mesh by translation and origin; both are kept */
	public void translateMesh() {
		SimpleVector d = new SimpleVector(translation);
		d.add(origin);
		mesh.translate(d);
	}

	/** also resets the scale */
	public void clearRotation() {
		rotation = new Matrix();
		scale = 1;
	}

	public void rotateY(float w) {
		rotation.rotateY(w);
	}

	public void setRotationMatrix(Matrix m) {
		rotation = m;
	}

	/** takes o's rotation */
	public void align(Object3D o) {
		rotation = o.rotation.cloneMatrix();
	}

	/** multiplies the scale */
	public void scale(float f) {
		scale *= f;
	}

	public void setScale(float s) {
		scale = s;
	}

	public float getScale() {
		return scale;
	}

	public SimpleVector getXAxis() {
		return rotation.row(0);
	}

	public SimpleVector getYAxis() {
		return rotation.row(1);
	}

	public SimpleVector getZAxis() {
		return rotation.row(2);
	}

	/** object space to world space: scale, rotation, translation and origin, then each parent's */
	Matrix worldMatrix() {
		Matrix m = rotation.cloneMatrix();
		for (int i = 0; i < 12; i++) {
			m.m[i] *= scale;
		}
		m.translate(translation.x + origin.x, translation.y + origin.y, translation.z + origin.z);
		for (Object3D p : parents) {
			m.matMul(p.worldMatrix());
		}
		return m;
	}

	/** the centre of the mesh's bounding box in world space */
	public SimpleVector getTransformedCenter() {
		float[] b = mesh.getBoundingBox();
		return worldMatrix().transform(new SimpleVector((b[0] + b[1]) / 2, (b[2] + b[3]) / 2, (b[4] + b[5]) / 2), 1);
	}

	public void addCollisionListener(CollisionListener l) {
		listeners.add(l);
	}

	public void removeCollisionListener(CollisionListener l) {
		listeners.remove(l);
	}

	/**
	 * jPCT's checkForCollisionEllipsoid: moves this object's transformed centre by translation and
	 * checks the box centre +/- ellipsoid (world units) against every box of the visible objects of
	 * its World that are checked by others (collision mode 1), in up to recursionDepth passes. Each
	 * object hit fires its listeners and this object's (once per call); one that is still visible
	 * afterwards pushes the box back out through the face it entered. Does not move this object:
	 * returns the translation that is left.
	 */
	public SimpleVector checkForCollisionEllipsoid(SimpleVector translation, SimpleVector ellipsoid, int recursionDepth) {
		float[] t = {translation.x, translation.y, translation.z}, move = t.clone();
		if (world == null) {
			return new SimpleVector(translation);
		}
		SimpleVector c = getTransformedCenter();
		float[] e = {ellipsoid.x, ellipsoid.y, ellipsoid.z};
		Object3D[] all = world.objects.toArray(new Object3D[0]);
		ArrayList<Object3D> hit = new ArrayList<>();
		boolean pushed = true;
		for (int pass = 0; pass < recursionDepth && pushed; pass++) {
			pushed = false;
			// jPCT tests the ellipsoid against the target's polygons. Here each group of eight
			// vertices counts as one solid box, tested by its world-space bounds, so a rotated box
			// grows to its axis-aligned extent.
			for (Object3D o : all) {
				if (o == this || (o.collisionMode & 1) == 0) {
					continue;
				}
				Matrix wm = o.worldMatrix();
				for (int k = 0; k < o.mesh.d() / 8 && o.visible; k++) {
					float[] p = {c.x + move[0], c.y + move[1], c.z + move[2]};
					float[] v = new float[24];
					for (int i = 0; i < 24; i += 3) {
						int j = k * 24 + i;
						SimpleVector w = wm.transform(new SimpleVector(o.mesh.v[j], o.mesh.v[j + 1], o.mesh.v[j + 2]), 1);
						v[i] = w.x;
						v[i + 1] = w.y;
						v[i + 2] = w.z;
					}
					float[] b = new Mesh(v, null).getBoundingBox();
					// the face entered last: the least overlap per unit of the move, from the side it came
					int axis = -1, side = 0;
					float depth = 0, last = 0;
					for (int a = 0; a < 3 && axis > -2; a++) {
						float low = p[a] + e[a] - b[a * 2], high = b[a * 2 + 1] - p[a] + e[a];
						int s = t[a] > 0 || t[a] == 0 && low < high ? 0 : 1;
						float pen = s == 0 ? low : high, back = pen / Math.max(Math.abs(t[a]), 1e-6f);
						if (low <= 0 || high <= 0) {
							axis = -2;
						} else if (axis == -1 || back < last) {
							axis = a;
							side = s;
							depth = pen;
							last = back;
						}
					}
					if (axis < 0) {
						continue;
					}
					if (!hit.contains(o)) {
						hit.add(o);
						// the point of the entered face nearest the moved centre
						for (int a = 0; a < 3; a++) {
							p[a] = a == axis ? b[a * 2 + side] : Math.max(b[a * 2], Math.min(b[a * 2 + 1], p[a]));
						}
						SimpleVector contact = new SimpleVector(p[0], p[1], p[2]);
						// jPCT reports each polygon the ellipsoid touched; here only the first
						// triangle of the entered face is reported. For example, box 1 entered
						// through face +Y (axis 1, side 1) gives 12 + 3*2 = 18.
						o.fire(k * 12 + (axis * 2 + side) * 2, contact);
						fire((axis * 2 + 1 - side) * 2, contact);
						if (!o.visible) {
							continue;
						}
					}
					move[axis] += side == 0 ? -depth : depth;
					pushed = true;
				}
			}
		}
		return new SimpleVector(move[0], move[1], move[2]);
	}

	private void fire(int polygon, SimpleVector contact) {
		for (CollisionListener l : listeners.toArray(new CollisionListener[0])) {
			l.collision(new CollisionEvent(this, l.requiresPolygonIDs() ? new int[] {polygon} : null, contact));
		}
	}
}
