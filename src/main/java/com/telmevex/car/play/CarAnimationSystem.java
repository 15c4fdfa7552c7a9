/*
 * Runs the player car's animation and wheel spin as a game system. The constructor reads the
 * animation controller, 3D model and physics components from the player entity once and keeps them
 * in fields. Each update ticks the controller and rotates the wheels from the physics state. The
 * start event sets the start animation, and the finish event may switch to the win animation
 * depending on the score placement. isActiveState returns true for the STOP, START and FINISHING
 * events.
 */
package com.telmevex.car.play;

import com.telmevex.car.play.components.AnimationControllerComponent;
import com.telmevex.car.play.components.AnimationState;
import com.telmevex.car.play.PlayLogic.PlayEvent;
import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.car.util.CarUtil;
import com.telmevex.woo3d.entity.CarEntity;
import com.telmevex.woo3d.entity.CarPhysics;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.Entity;

public class CarAnimationSystem extends GameSystem {

	private AnimationControllerComponent animationController;
	private CarEntity model3D;
	private CarPhysics moveComponent;

	public CarAnimationSystem(PlayLogic playLogic) {
		super(playLogic.getGameContext());

		Entity playerEntity = playLogic.getPlayerCar().entity;
		
		animationController = (AnimationControllerComponent) 
			playerEntity.getComponent(ComponentType.ANIMATION_CONTROLLER);
		model3D = (CarEntity) playerEntity.getComponent(ComponentType.MODEL3D);
		moveComponent = (CarPhysics) playerEntity.getComponent(ComponentType.MOVE);

		// A missing controller is only logged. update, onStart and onFinish check for it.
		if (animationController == null) {
			System.out.println("Error, not init ComAnimationController for player, "
					+ "please ask Alex, thanks!");
		}
	}

	@Override
	protected boolean isActiveState(PlayEvent event) {
		
		// Any other PlayEvent returns false.
		return PlayEvent.STOP == event || PlayEvent.START == event || PlayEvent.FINISHING == event;
	}

	@Override
	public void update(long timeSlice) {
		if (animationController != null) {
			animationController.update(timeSlice);
		}
		// Wheel rotation runs even without a controller, since it needs only the model and physics
		// components.
		CarUtil.rotateWheels(timeSlice, model3D, moveComponent);
	}

	@Override
	protected void onStart(){
		if (animationController != null) {
			animationController.setState(AnimationState.ESTART);
		}
	}

	@Override
	protected void onFinish() {
		if (animationController != null) {
			// The score is read through the controller's entity, so a car without a controller
			// never reaches the placement check.
			ScoreComponent playerScore = (ScoreComponent) animationController.getEntity()
					.getComponent(ComponentType.SCORE);
			
			// Placements 1 to 3 switch to the win animation. A lower placement leaves the state
			// unchanged, as does a gold race, which has none.
			if (playerScore != null && playerScore.placement <= 3) {
				animationController.setState(AnimationState.EWIN);
			}
		}
	}
}
