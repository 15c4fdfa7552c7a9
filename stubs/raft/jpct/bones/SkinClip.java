// Stand-in for Bones' SkinClip (renderer not rebuilt: nothing is drawn): a named clip and its length.
package raft.jpct.bones;

public class SkinClip {
	private final String name;
	private final float time;

	SkinClip(String name, float time) {
		this.name = name;
		this.time = time;
	}

	public String getName() {
		return name;
	}

	/** length in seconds */
	public float getTime() {
		return time;
	}
}
