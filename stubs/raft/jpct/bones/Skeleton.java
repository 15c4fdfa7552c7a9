// Stand-in for Bones' Skeleton (renderer not rebuilt: nothing is drawn). Short names are the
// obfuscated ones the game calls.
package raft.jpct.bones;

public class Skeleton {
	private final Joint[] joints;

	Skeleton(Joint[] joints) {
		this.joints = joints;
	}

	/** getNumberOfJoints() */
	public int a() {
		return joints.length;
	}

	/** getJoint(index) */
	public Joint a(int index) {
		return joints[index];
	}

	/** the joint of that name, null if none */
	public Joint a(String name) {
		for (Joint j : joints) {
			if (j.d().equals(name)) {
				return j;
			}
		}
		return null;
	}
}
