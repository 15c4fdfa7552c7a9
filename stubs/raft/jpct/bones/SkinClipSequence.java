// Stand-in for Bones' SkinClipSequence (renderer not rebuilt: nothing is drawn): a model's clips in
// file order.
package raft.jpct.bones;

public class SkinClipSequence {
	private final SkinClip[] clips;

	SkinClipSequence(SkinClip[] clips) {
		this.clips = clips;
	}

	public int getSize() {
		return clips.length;
	}

	public SkinClip getClip(int index) {
		return clips[index];
	}
}
