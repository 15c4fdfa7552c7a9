/*
 * Recycles two copies of each road piece to make the road endless. The constructor adds both
 * copies of every pair to the world and sets the first boundary. Each update that finds the car
 * past that boundary moves the copy behind forward, and back alternates between 0 and 1 to pick
 * that copy.
 */
package com.telmevex.car.play.goldrace;

import com.threed.jpct.Object3D;
import com.threed.jpct.World;
import com.telmevex.car.play.GameSystem;
import com.telmevex.woo3d.entity.CarEntity;
import com.telmevex.woo3d.entity.Component.ComponentType;

/**
 * The endless road: puts the track's segment pairs in the world and, each time the car has left
 * a segment's road group behind, moves that segment of every pair two group lengths ahead.
 */
public class GoldBehavior extends GameSystem {

	private final GoldRaceTrack track;
	private final CarEntity car;
	/** Where the group behind the car ends. */
	private float groupEnd;
	private int back;

	public GoldBehavior(GoldRaceScene logic) {
		super(logic.getGameContext());
		track = logic.getTrack();
		car = (CarEntity) track.playerEntity.getComponent(ComponentType.MODEL3D);
		World world = getContext().getWorld();
		for (Object3D[] pair : pairs()) {
			world.addObject(pair[0]);
			world.addObject(pair[1]);
		}
		// The first boundary lies half a group past the centre of the first road segment.
		groupEnd = track.roadSegments[0].getTransformedCenter().z + track.roadGroupLength / 2;
	}

	private Object3D[][] pairs() {
		return new Object3D[][] { track.roadSegments, track.bar1Segments, track.bar2Segments,
				track.lightSegments, track.seaSegments, track.bridgeSegments };
	}

	@Override
	public void onUpdate(long dt) {
		// Only one boundary is handled per update; if the car passes more than one in a frame, the
		// rest are handled on later updates.
		if (car.getPosition().z > groupEnd) {
			for (Object3D[] pair : pairs()) {
				// Example: with roadGroupLength 100 and the back copy centred at z 0, that copy
				// moves to z 200, and groupEnd goes from 50 to 150.
				pair[back].translate(0, 0, 2 * track.roadGroupLength);
			}
			back = 1 - back;
			groupEnd += track.roadGroupLength;
		}
	}
}
