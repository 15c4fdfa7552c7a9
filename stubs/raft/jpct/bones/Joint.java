// Stand-in for Bones' Joint (renderer not rebuilt: nothing is drawn).
package raft.jpct.bones;

import com.threed.jpct.Matrix;

public class Joint {
	private final String name;
	private final int index;
	private final Matrix bindPose;

	Joint(String name, int index, Matrix bindPose) {
		this.name = name;
		this.index = index;
		this.bindPose = bindPose;
	}

	public String getName() {
		return name;
	}

	public int getIndex() {
		return index;
	}

	public Matrix getBindPose() {
		return bindPose;
	}
}
