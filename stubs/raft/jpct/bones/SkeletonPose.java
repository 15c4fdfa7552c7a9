// Stand-in for Bones' SkeletonPose (renderer not rebuilt: nothing is drawn).
package raft.jpct.bones;

import com.threed.jpct.Matrix;

public class SkeletonPose {
	private final Matrix[] globals;

	/** The bind pose of the skeleton */
	SkeletonPose(Skeleton skeleton) {
		globals = new Matrix[skeleton.getNumberOfJoints()];
		for (int i = 0; i < globals.length; i++) {
			globals[i] = skeleton.getJoint(i).getBindPose().cloneMatrix();
		}
	}

	/** the joint's matrix in object space (the live one) */
	public Matrix getGlobal(int jointIndex) {
		return globals[jointIndex];
	}
}
