/*
 * Steers the player's car by writing a steer direction (0 none, 1 for a left touch or negative
 * tilt, 2 for a right touch or positive tilt) and a steer amount into its physics component.
 * Touches or accelerometer readings drive it, depending on the controller's control state. The
 * constructor loads rotation settings from the drive stats, subscribes to message 3500 (which
 * switches mode) and to touch input, and registers the sensor once. Tilt is stored clamped in
 * radians as the controller value but steers unclamped. In touch mode the first steering touch
 * hides the on-screen controls, and update shows them again after an idle period.
 */
package com.telmevex.car.play;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import com.telmevex.car.play.components.ControllerComponent;
import com.telmevex.car.play.data.DriveStats;
import com.telmevex.car.play.data.RuntimeGameInfo;
import com.telmevex.car.prefs.ClientConstants;
import com.telmevex.car.view2d.game.Game2DView;
import com.telmevex.woo3d.util.AnimationManager;
import com.telmevex.woo3d.debug.DebugLog;
import com.telmevex.woo3d.entity.CarPhysics;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.Entity;
import com.telmevex.woo3d.util.MessageHandler;

public class TiltSteeringControl extends GameSystem implements SensorEventListener, ControlState, Resettable {
	private float startRotateDegree = 6.0F;

	private ControllerComponent controller;
	private CarPhysics moveComponent;
	private Sensor accelerometer;
	private int screenWidth;
	private float tiltDegrees;
	private float maxRotateDegree;
	private float rotateMultiple;
	private boolean destroyed;
	private static final float MAX_TILT_RAD = (float)Math.toRadians(35);

	private boolean touchDown = false;
	/**
	 * Counts registrations so the listener is added at most once and removed only while
	 * registered.
	 */
	private int sensorRegistrations = 0;
	private SensorManager sensorManager;
	
	private long directionHoldTime = 0l;
	/**
	 * True while the on-screen controls are shown or about to be shown; the first steering touch
	 * clears it, and the idle timeout sets it back.
	 */
	boolean centerPending = true;
	private long idleTime = 0l;
	private int lastDirection = 0;

	@Override
	protected boolean isActiveState(PlayLogic.PlayEvent evt) {
		return evt == PlayLogic.PlayEvent.START;
	}

	@Override
	public void update(long elapsedTime) {
		// 控制状态 0 为触屏，1 为重力感应
		if(controller.controlState == 0 )
		{
			// Idle time builds up only after a touch has hidden the controls, and each steering
			// touch sets it back to 0.
			if(centerPending == false)
			{
				idleTime+=elapsedTime;
				// Once more than 5000 elapsed-time units pass without a steering touch, the
				// controls are shown. centerPending is set inside the runnable, on the handler
				// thread.
				if(idleTime > 5000)
				{
					MessageHandler.handler.post(new Runnable(){
						public void run() {
							Game2DView.getInstance().setControlsVisible(true);
							centerPending = true;
						}
					});
				}
			}
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		// Set before unregistering, so any sensor event still delivered is ignored.
		this.destroyed = true;
		this.unregisterSensor();
		setSceneContext(null);
		
		sensorManager = null;
		accelerometer = null;
		
		moveComponent = null;
		controller = null;
		moveComponent = null;
	}

	public TiltSteeringControl(PlayLogic ctx, int mode) {
		super(ctx.getGameContext());
		Entity player =  ctx.getScene().playerEntity;
		controller = (ControllerComponent)player.getComponent(ComponentType.CONTROLLER);
		moveComponent = (CarPhysics)player.getComponent(ComponentType.MOVE);
		screenWidth = ClientConstants.screenWidth;
		sensorManager = (SensorManager) player.getContext().getContext().getSystemService(Context.SENSOR_SERVICE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER); 
		DriveStats stats = RuntimeGameInfo.getInstance().getStats();
		// The start degree replaces the 6.0 default.
		this.setupRotation(mode,stats.getRotateMultiple(), stats.getStartRotateDegree(), stats.getMaxRotateDegree());
		// 消息 3500 切换控制方式
		ctx.registerListener(3500, this);
		ctx.addInputListener(this);
		this.registerSensor();
	}

	private float readTiltDegrees(SensorEvent event) {
		// Uses accelerometer axis 1 divided by 10 and held inside (-1, 1) so asin is defined. For
		// example, 5.0 gives 0.5 and 30 degrees, while 12.0 is held at 0.999, about 87.4 degrees.
		float value = event.values[1]/10.0F;
		if (value >= 1.0F)
			value = 0.999F;
		else if (value <= -1.0F)
			value = -0.999F;

		float angle = (float)Math.asin(value);

		return (float)Math.toDegrees(angle);
	}

	private void applySteerDirection(float degrees) {
		// Negative tilt steers direction 1; zero or positive tilt steers direction 2.
		if (degrees < 0.0F)
			moveComponent.steerDirection = 1;
		else
			moveComponent.steerDirection = 2;
	}

	private void setupRotation(int controlState,float rotateMulti,
			float startDegree, float maxDegree) {
		this.controller.controlState = controlState;
		rotateMultiple = rotateMulti;
		startRotateDegree = startDegree;
		maxRotateDegree = maxDegree;
		DebugLog.log("control", "added rotate mulit: " + rotateMultiple);
		DebugLog.log("control", "start rotate degree: " + startRotateDegree);
		DebugLog.log("control", "max rotate degree: " + maxRotateDegree);
	}

	private void applySteerAmount(float degrees) {
		moveComponent.steerAmount = 1.0F;
		// handleTilt calls this only when degrees exceed startRotateDegree, so the check holds on
		// that path.
		AnimationManager.assertTrue(degrees >= startRotateDegree);
		// With 20 degrees, a maximum of 40 and a multiple of 0.5, the amount is 20/40*1.5 = 0.75.
		// Tilt past the maximum gives more than 1+multiple.
		moveComponent.steerAmount = degrees / maxRotateDegree * (1.0F + rotateMultiple);
	}

	private boolean isTouchOnLeft(MotionEvent event) {
		return event.getX() < (screenWidth/2);
	}

	private boolean exceedsStartRotate(float degrees) {
		return degrees > startRotateDegree;
	}

	private void handleTilt(float degrees) {
		// Steering uses the magnitude and the sign only picks the direction. Tilt at or below the
		// start degree resets to direction 0 and amount 1.
		this.tiltDegrees = Math.abs(degrees);

		if (this.exceedsStartRotate(this.tiltDegrees)) {
			this.applySteerAmount(this.tiltDegrees);
			this.applySteerDirection(degrees);
		} else {
			this.resetSteering();
		}
	}

	private void registerSensor() {
		if(sensorRegistrations==0)
		{
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
			sensorRegistrations++;
			DebugLog.log("sensor", "addSensor: "+sensorRegistrations);
		}
		else
		{
			DebugLog.log("sensor", "addSensor: "+ "has added! no add again!");
		}
	}


	private void resetSteering() {
		moveComponent.steerDirection = 0;
		moveComponent.steerAmount = 1.0F;
	}


	private void unregisterSensor() {
		if(sensorRegistrations>0)
		{
			sensorRegistrations--;
			// Both calls remove this listener, the second one from every sensor.
			sensorManager.unregisterListener(this, accelerometer);
			sensorManager.unregisterListener(this);
			DebugLog.log("sensor", "removeSensor: "+sensorRegistrations);
		}
	}

	public void setControlMode(int mode)
	{
		// Switching to touch marks the controls pending and restarts the idle count; any switch
		// clears the current steering.
		controller.controlState = mode;
		if(controller.controlState == 0)
		{
			centerPending = true;
			idleTime = 0l;
		}
		this.resetSteering();
	}

	@Override
	public void reset() {
		tiltDegrees = 0.0F;

		moveComponent.steerDirection = 0;
		moveComponent.steerAmount = 1.0F;

		controller.controlValue = 0.0F;
	}

	@Override
	protected void onStop() {
		reset();
	}

	@Override
	public void onMessage(int messageId, Object[] arg) {
		switch(messageId) {
		case 3500:
			// The new mode is expected as an Integer in arg[0]; any other message id throws.
			this.setControlMode(((Integer)arg[0]).intValue());
			break;
		default:
			throw new RuntimeException("错误的消息id: " + messageId);
		}
	}


	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Readings are ignored after destroy and in touch mode.
		if(!destroyed && controller.controlState == 1) {
			switch(event.sensor.getType()) {
			case Sensor.TYPE_ACCELEROMETER:
				float degrees = readTiltDegrees(event);
				// controlValue is in radians, clamped to ±35 degrees, so 40 degrees becomes about
				// 0.611 rad, while handleTilt still gets the unclamped degrees.
				controller.controlValue = (float)Math.toRadians(degrees);
				if(controller.controlValue > 0.0f && controller.controlValue > MAX_TILT_RAD) {
					controller.controlValue = MAX_TILT_RAD;
				} else if(controller.controlValue < 0.0f && controller.controlValue < -MAX_TILT_RAD) {
					controller.controlValue = -MAX_TILT_RAD;
				}
				this.handleTilt(degrees);
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onTouchEvent(MotionEvent event) {

		// In tilt mode every touch is ignored.
		if(controller.controlState != 0)
		{
			DebugLog.log("ctrl","use sensor, ingore touch");
			return;
		}
		// Any action other than down and up while the finger is down keeps steering by touch
		// position.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchDown = true;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Lifting the finger stops steering but leaves steerAmount as it was.
			touchDown = false;
			moveComponent.steerDirection = 0;
		} else if (touchDown == true) {
			if (isTouchOnLeft(event)) {
				moveComponent.steerDirection = 1;
				if (lastDirection != moveComponent.steerDirection)
					directionHoldTime = 0l;
				lastDirection = moveComponent.steerDirection;
			} else {
				moveComponent.steerDirection = 2;
				if (lastDirection != moveComponent.steerDirection)
					directionHoldTime = 0l;
				lastDirection = moveComponent.steerDirection;
			}
			// Touch steering strength follows speed, so speed 400 gives 400*0.5/800 = 0.25.
			moveComponent.steerAmount = (moveComponent.speed * 0.5F) / (800F);
			// Only the first steering touch after the controls were shown hides them.
			if (centerPending) {
				centerPending = false;
				MessageHandler.handler.post(new Runnable(){
					public void run() {
						Game2DView.getInstance().setControlsVisible(false);
					}
				});
			}
			idleTime = 0l;
		}
	}
}
