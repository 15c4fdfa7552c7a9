/*
 * Finds a clip by name in a Bones model's SkinClipSequence and keeps its sequence number and time,
 * which apply hands to animateSkin together with a fraction.
 */
package com.telmevex.woo3d.animation;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.SkinClipSequence;

/** One named clip of a Bones model. */
public class Animation2 {

	private final Animated3D model;
	/** The clip's number in the model's sequence, from 1. */
	private int sequence;
	private float duration;

	/**
	 * animated is the Animated3D holding the clip. transitionId is the callers' blend setting;
	 * clips are played without blending.
	 */
	public Animation2(String clipName, Object animated, int transitionId) {
		model = (Animated3D) animated;
		SkinClipSequence clips = model.getSkinClipSequence();
		for (int i = 0; i < clips.getSize(); i++) {
			// The loop does not stop at a match, so with duplicate names the last clip wins. With
			// no match, sequence and duration both stay 0.
			if (clips.getClip(i).getName().equals(clipName)) {
				sequence = i + 1;
				duration = clips.getClip(i).getTime();
			}
		}
	}

	/** In seconds. */
	public float getDuration() {
		return duration;
	}

	/** Poses the model at fraction (0..1) of the clip. */
	void apply(float fraction) {
		model.animateSkin(fraction, sequence);
	}
}
