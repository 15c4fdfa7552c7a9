// Stand-in for Bones' Joint (renderer not rebuilt: nothing is drawn). Short names are the obfuscated
// ones the game calls.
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

	/** getName() */
	public String d() {
		return name;
	}

	/** getIndex() */
	public int b() {
		return index;
	}

	/** getBindPose() */
	public Matrix a() {
		return bindPose;
	}
}
