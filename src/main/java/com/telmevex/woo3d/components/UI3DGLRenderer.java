/*
 * Drives UI3DRenderer's shared fields from the GL thread. onSurfaceCreated stores the GL handle,
 * and onSurfaceChanged makes a fresh frame buffer, takes the world's camera and sets NORMAL.
 * onDrawFrame reads and writes the owner's timing, rotation and camera state. Transitional
 * statuses settle here on the next frame, and a STOPPED frame returns before taking the lock.
 */
package com.telmevex.woo3d.components;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.SimpleVector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The garage view's GL renderer. Drawing starts once the surface has its size and follows the
 * owner's status after that. Each frame, with the owner locked, it turns the turntable when auto
 * rotation is on and its delay (in frames) has passed, orbits the camera around lookAt by yaw,
 * pitch and distance, advances the animators and calls the frame callback.
 */
public class UI3DGLRenderer implements GLSurfaceView.Renderer {

	/** Auto rotation, in radians per ms: one turn in about 12.5 s. */
	private static final float TURN_SPEED = 0.0005f;
	/**
	 * yaw is kept modulo this value so that it stays within one turn.
	 */
	private static final float FULL_TURN = (float) (Math.PI * 2);

	private final UI3DRenderer owner;

	/** gles2: the view runs GLES 2 (the owner's shaders); the frame buffer is made the same either way. */
	public UI3DGLRenderer(UI3DRenderer owner, boolean gles2) {
		this.owner = owner;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		owner.gl = gl;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		owner.frameBuffer = new FrameBuffer();
		owner.camera = owner.world.getCamera();
		owner.status = UI3DRenderer.STATUS.NORMAL;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		long now = SystemClock.uptimeMillis();
		// frameDelta is 0 on the first frame, so rotation and animators start without a jump.
		owner.frameDelta = owner.lastTime == 0 ? 0 : now - owner.lastTime;
		owner.lastTime = now;
		// STOP_TO_NORMAL draws this same frame, while NORMAL_TO_STOP becomes STOPPED and skips it.
		if (owner.status == UI3DRenderer.STATUS.STOP_TO_NORMAL) {
			owner.status = UI3DRenderer.STATUS.NORMAL;
		} else if (owner.status == UI3DRenderer.STATUS.NORMAL_TO_STOP) {
			owner.status = UI3DRenderer.STATUS.STOPPED;
		}
		if (owner.status == UI3DRenderer.STATUS.STOPPED) {
			return;
		}
		// Held across the camera and animation work, so code holding the same lock cannot change
		// these fields in the middle of a frame.
		owner.lock();
		try {
			// frameCounter counts only while autoRotate is on, because && skips the increment
			// otherwise; yaw starts moving once the counter has reached autoRotateDelay.
			if (owner.autoRotate && owner.frameCounter++ >= owner.autoRotateDelay) {
				// Example: a 16 ms frame adds 0.008 rad.
				owner.yaw = (owner.yaw + TURN_SPEED * owner.frameDelta) % FULL_TURN;
			}
			// flat is the orbit distance projected onto the horizontal plane. With pitch 0 and yaw
			// 0, the camera sits at lookAt plus (0, 0, zoom).
			float flat = (float) Math.cos(owner.pitch) * owner.zoom;
			SimpleVector position = new SimpleVector(owner.lookAt.x + flat * Math.sin(owner.yaw),
					owner.lookAt.y + owner.zoom * Math.sin(owner.pitch),
					owner.lookAt.z + flat * Math.cos(owner.yaw));
			SimpleVector direction = owner.lookAt.calcSub(position);
			owner.camera.setPosition(position);
			// normalize(direction) writes into direction and returns it; the up vector (0, -1, 0)
			// follows jPCT's downward y axis.
			owner.camera.setOrientation(direction.normalize(direction), new SimpleVector(0, -1, 0));
			owner.animations.update(owner.frameDelta);
			if (owner.frameListener != null) {
				owner.frameListener.onFrame();
			}
		} finally {
			owner.unlock();
		}
	}
}
