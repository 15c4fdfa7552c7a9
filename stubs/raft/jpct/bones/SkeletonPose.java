// Stand-in for Bones' SkeletonPose (renderer not rebuilt: nothing is drawn). Short names are the
// obfuscated ones the game calls.
package raft.jpct.bones;

import com.threed.jpct.Matrix;

public class SkeletonPose {
	private final Matrix[] globals;

	/** The bind pose of the skeleton */
	SkeletonPose(Skeleton skeleton) {
		globals = new Matrix[skeleton.a()];
		for (int i = 0; i < globals.length; i++) {
			globals[i] = skeleton.a(i).a().cloneMatrix();
		}
	}

	/** getGlobal(jointIndex): the joint's matrix in object space (the live one) */
	public Matrix b(int jointIndex) {
		return globals[jointIndex];
	}
}
