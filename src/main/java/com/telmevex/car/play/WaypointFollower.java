/*
 * Gives the player and every NPC of the scene the scene's waypoint list in the constructor. The
 * components are kept in arrays, so update only calls updateProgress on each. Every entity must
 * have a WAYPOINT component.
 */
package com.telmevex.car.play;

import com.telmevex.car.play.components.WaypointComponent;
import com.telmevex.car.play.normalrace.NormalRaceLogic;
import com.telmevex.woo3d.entity.CarPhysics;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.Entity;

/**
 * Advances waypoint progress for the player and for each NPC every frame. A reset of the race
 * resets all of them.
 */
public class WaypointFollower extends GameSystem {

	private WaypointComponent playerWaypoint;
	private WaypointComponent[] npcWaypoints;
	private CarPhysics[] npcMoves;
	private int npcCount;
	
	public WaypointFollower(NormalRaceLogic playLogic) {
		super(playLogic.getGameContext());
		
		Entity playerEntity = playLogic.getScene().playerEntity;
		Entity[] npcEntities = playLogic.getScene().npcs;
		// npcCount fixes the array sizes and loop bounds, so NPCs added to the scene after
		// construction are not followed.
		npcCount = npcEntities.length;
		
		playerWaypoint = (WaypointComponent) 
			playerEntity.getComponent(ComponentType.WAYPOINT);
		playerWaypoint.setWaypoints(playLogic.getScene().getWaypoints());
		
		npcWaypoints = new WaypointComponent[npcCount];
		npcMoves = new CarPhysics[npcCount];
		for (int i = 0; i < npcCount; i++) {
			npcWaypoints[i] = (WaypointComponent) 
				npcEntities[i].getComponent(ComponentType.WAYPOINT);
			npcMoves[i] = (CarPhysics) npcEntities[i].getComponent(ComponentType.MOVE);
			npcWaypoints[i].setWaypoints(playLogic.getScene().getWaypoints());
		}
	}
	
	@Override
	public void update(long timeSlice) {
		// Player progress is updated before any NPC's in each frame.
		playerWaypoint.updateProgress();
		for (int i = 0; i < npcCount; i++) {
			npcWaypoints[i].updateProgress();
		}
	}

	@Override
	public void reset() {
		playerWaypoint.reset();
		for (int i = 0; i < npcCount; i++) {
			npcWaypoints[i].reset();
		}
	}
	
}
