// Stand-in for Bones' Skeleton (renderer not rebuilt: nothing is drawn).
package raft.jpct.bones;

public class Skeleton {
	private final Joint[] joints;

	Skeleton(Joint[] joints) {
		this.joints = joints;
	}

	public int getNumberOfJoints() {
		return joints.length;
	}

	public Joint getJoint(int index) {
		return joints[index];
	}

	/** the joint of that name, null if none */
	public Joint findJointByName(String name) {
		for (Joint j : joints) {
			if (j.getName().equals(name)) {
				return j;
			}
		}
		return null;
	}
}
