// Stand-in for Bones' Animated3D (renderer not rebuilt: nothing is drawn). Clips are played by the
// game's own animation code.
package raft.jpct.bones;

import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.Loader;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class Animated3D extends Object3D {
	private final Skeleton skeleton;
	private final SkeletonPose pose;
	private final SkinClipSequence clips;

	private Animated3D(Object3D base, Skeleton skeleton, SkinClipSequence clips, boolean reuseMesh) {
		super(base, reuseMesh);
		this.skeleton = skeleton;
		this.clips = clips;
		pose = new SkeletonPose(skeleton);
	}

	/** Animated3D(object, reuseMesh): the same skeleton and clips, posed at its bind pose */
	public Animated3D(Animated3D o, boolean reuseMesh) {
		this(o, o.skeleton, o.clips, reuseMesh);
	}

	/**
	 * A Bones model in the placeholder format of com.threed.jpct.Loader: its first box, with a joint per
	 * "joint NAME X Y Z" line and a clip per "clip NAME SECONDS" line (an underscore in NAME stands
	 * for a space), in file order. The stream is not closed.
	 */
	public static Animated3D load(InputStream in) {
		String text = Loader.loadTextFile(in);
		Object3D base = Loader.loadSerializedObject(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
		ArrayList<Joint> joints = new ArrayList<>();
		ArrayList<SkinClip> clips = new ArrayList<>();
		for (String line : text.split("\n")) {
			String[] w = line.replaceFirst("#.*", "").trim().split("\\s+");
			if (w[0].equals("joint")) {
				Matrix m = new Matrix();
				m.translate(Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4]));
				joints.add(new Joint(w[1], joints.size(), m));
			} else if (w[0].equals("clip")) {
				clips.add(new SkinClip(w[1].replace('_', ' '), Float.parseFloat(w[2])));
			}
		}
		Animated3D a = new Animated3D(base, new Skeleton(joints.toArray(new Joint[0])),
				new SkinClipSequence(clips.toArray(new SkinClip[0])), true);
		a.setName(base.getName());
		return a;
	}

	/** an Animated3D sharing mesh and skeleton */
	@Override
	public Object3D cloneObject() {
		return copyTransform(new Animated3D(this, true));
	}

	public Skeleton getSkeleton() {
		return skeleton;
	}

	public SkeletonPose getSkeletonPose() {
		return pose;
	}

	public SkinClipSequence getSkinClipSequence() {
		return clips;
	}

	/**
	 * animateSkin(index, sequence): poses the model at index (0..1) of clip number sequence (from 1).
	 * The placeholder format has no keyframes, so the pose stays the bind pose.
	 */
	public void animateSkin(float index, int sequence) {
	}
}
