/*
 * Builds and drives a jPCT scene shown in a GLSurfaceView, and setup must run first: it checks for
 * GLES 2.0, creates the UI3DGLRenderer and view, compiles a lit textured shader and an all-black
 * one, and makes the world and camera. Callers then add or remove objects and set orbit yaw, pitch
 * and distance. Each of these is clamped to a range vector whose x is the minimum, y the maximum
 * and z the start value. Rendering is switched on and off through the shared status field, and
 * lock and unlock bracket scene changes against frame drawing.
 */
package com.telmevex.woo3d.components;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;
import com.threed.jpct.ShaderLocator;
import com.threed.jpct.GLSLShader;
import com.telmevex.woo3d.RawResource;
import com.telmevex.woo3d.gl.ConfigChooser;
import com.telmevex.woo3d.graphics.RenderCache;
import com.telmevex.woo3d.animation.AnimationRegistry;
import com.telmevex.woo3d.util.TimeUtil;

import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.opengles.GL10;

public class UI3DRenderer {

	private Activity activity;
	private GLSurfaceView surfaceView;
	long lastTime;
	/**
	 * Milliseconds of the last frame; updateCamera scales it by 0.001 to advance elapsed in
	 * seconds.
	 */
	long frameDelta;
	private UI3DGLRenderer renderer;
	/**
	 * Background 185,198,220 is passed to the world in setup.
	 */
	private final int bgRed = 185;
	private final int bgGreen = 198;
	private final int bgBlue = 220;
	STATUS status = STATUS.STOPPED;
	
	Camera camera;
	private SimpleVector positionStart;
	private SimpleVector positionCenter;
	private SimpleVector directionStart;
	private SimpleVector directionCenter;
	private SimpleVector upStart;
	private SimpleVector upCenter;
	/**
	 * Seconds into the current camera move and its length; updateCamera holds elapsed at duration
	 * once reached.
	 */
	private float elapsed;
	private float duration;

	FrameBuffer frameBuffer;
	RGBColor backgroundColor;
	World world;
	RenderCache cache;
	GL10 gl;
	
	int frameCounter;
	int autoRotateDelay;// 帧数
	boolean autoRotate = false;
	float yaw, pitch, zoom;
	/**
	 * Minimum, maximum and start are all -0.19634955, so setPitch always yields that value.
	 */
	private SimpleVector pitchRange = SimpleVector.create(-0.19634955f, -0.19634955f, -0.19634955f);
	/**
	 * Yaw is clamped, not wrapped, to 0..2π and starts at 0.625π, about 1.963 rad; setYaw(7) gives
	 * about 6.283 and setYaw(-1) gives 0.
	 */
	private SimpleVector yawRange = SimpleVector.create(0.0f, (float) (Math.PI * 2.0), (float) (Math.PI * 0.625));
	/**
	 * Zoom starts at 120 and is clamped to 60..240. Example: setDistance(300) gives 240.
	 */
	private SimpleVector zoomRange = SimpleVector.create(60, 240, 120);

	SimpleVector upVector;
	SimpleVector lookAt;
	float damping = 0.2f;

	GLSLShader normalShader;
	GLSLShader blackShader;
	SHADER_TYPE shaderType;

	FrameCallback frameListener;

	public UI3DRenderer(Activity activity) {
		this.activity = activity;
	}

	/** 是否支持GLES2.0 */
	private boolean supportsGles2() {
		ActivityManager am = (ActivityManager) activity
				.getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = am.getDeviceConfigurationInfo();

		// reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 means 2.0 or
		// later.
		return info.reqGlEsVersion >= 0x20000;
	}

	public Object3D findObject(String name) {
		// world exists only after setup; before that this call throws NullPointerException.
		return world.getObjectByName(name);
	}

	/**
	 * Call before getView, onPause or onResume. They use surfaceView, which is null until
	 * this runs.
	 */
	public void setup() {
		boolean gles2 = supportsGles2();
		// Prepare the renderer
		GLSLShader.setShaderLocator(new ShaderLocator(
					activity.getResources(), RawResource.jpct_shaders));
		// The renderer gets the same GLES 2.0 flag as the context version and config chooser
		// below, so all three agree.
		renderer = new UI3DGLRenderer(this, gles2);
		
		surfaceView = new GLSurfaceView(activity);

		if (gles2) {
			surfaceView.setEGLContextClientVersion(2);
		}

		surfaceView.setEGLConfigChooser(new ConfigChooser(gles2));
		surfaceView.setRenderer(renderer);

		// A TRANSLUCENT surface format gives the view an alpha channel, so pixels drawn with alpha
		// below 1 let the views behind it show through.
		surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);

		com.threed.jpct.Config.T = true;
		// The vertex stage sets color to ambient plus additional color. Where the eye-space light
		// direction meets the normal with a negative dot, it adds dirLightColor scaled by minus
		// that dot. The fragment stage multiplies the texture sample by that color.
		normalShader = new GLSLShader(
					"uniform mat4 modelViewMatrix;"
					+ "uniform mat4 modelViewProjectionMatrix; "
					+ "uniform mat4 textureMatrix;"
					+ "uniform vec4 additionalColor;"
					+ "uniform vec4 ambientColor;"
					+ "uniform float shininess;"
					+ "uniform int lightCount;"
					+ "uniform vec3 lightPositions[8];"
					+ "uniform vec3 diffuseColors[8];"
					+ "uniform vec3 specularColors[8];"
					+ "uniform float attenuation[8];"
					+ "uniform vec3 lightdirection;"
					+ "uniform vec3 dirLightColor;"
					+ "attribute vec4 position; "
					+ "attribute vec3 normal;"
					+ "attribute vec2 texture0;"
					+ "varying vec2 texCoord;"
					+ "varying vec4 vertexColor; "
					+ "void main() {"
					+ "  texCoord = (textureMatrix * vec4(texture0, 0, 1)).xy;"
					+ "  vec4 vertexPos = modelViewMatrix * position;"
					+ "  vertexColor = ambientColor + additionalColor;"
					+ "  vec3 normalEye = normalize(modelViewMatrix * vec4(normal, 0.0)).xyz;"
					+ "  vec4 lightDirV4 = vec4(lightdirection, 0.0);"
					+ "  vec4 lightColorV4 = vec4(dirLightColor, 1.0);"
					+ "  lightDirV4 = modelViewMatrix * lightDirV4;"
					+ "  float angle = dot(lightDirV4.xyz, normalEye);"
					+ "  if (angle < 0.0) {"
					+ "    vertexColor += lightColorV4 * -angle;"
					+ "  }  gl_Position = modelViewProjectionMatrix * position; }",
					"precision mediump float;"
					+ "uniform sampler2D textureUnit0;"
					+ "varying vec2 texCoord;"
					+ "varying vec4 vertexColor;"
					+ "void main() {"
					+ "  gl_FragColor = texture2D(textureUnit0, texCoord) * vertexColor;"
					+ "}");
		// Same vertex stage as normalShader, but the fragment stage writes opaque black for every
		// pixel, ignoring texture and light.
		blackShader = new GLSLShader(
				"uniform mat4 modelViewMatrix;"
				+ "uniform mat4 modelViewProjectionMatrix; "
				+ "uniform mat4 textureMatrix;"
				+ "uniform vec4 additionalColor;"
				+ "uniform vec4 ambientColor;"
				+ "uniform float shininess;"
				+ "uniform int lightCount;"
				+ "uniform vec3 lightPositions[8];"
				+ "uniform vec3 diffuseColors[8];"
				+ "uniform vec3 specularColors[8];"
				+ "uniform float attenuation[8];"
				+ "uniform vec3 lightdirection;"
				+ "uniform vec3 dirLightColor;"
				+ "attribute vec4 position; "
				+ "attribute vec3 normal;"
				+ "attribute vec2 texture0;"
				+ "varying vec2 texCoord;"
				+ "varying vec4 vertexColor; "
				+ "void main() {"
				+ "  texCoord = (textureMatrix * vec4(texture0, 0, 1)).xy;"
				+ "  vec4 vertexPos = modelViewMatrix * position;"
				+ "  vertexColor = ambientColor + additionalColor;"
				+ "  vec3 normalEye = normalize(modelViewMatrix * vec4(normal, 0.0)).xyz;"
				+ "  vec4 lightDirV4 = vec4(lightdirection, 0.0);"
				+ "  vec4 lightColorV4 = vec4(dirLightColor, 1.0);"
				+ "  lightDirV4 = modelViewMatrix * lightDirV4;"
				+ "  float angle = dot(lightDirV4.xyz, normalEye);"
				+ "  if (angle < 0.0) {"
				+ "    vertexColor += lightColorV4 * -angle;"
				+ "  }  gl_Position = modelViewProjectionMatrix * position; }",

				"precision mediump float;"
				+ "uniform sampler2D textureUnit0;"
				+ "varying vec2 texCoord;"
				+ "varying vec4 vertexColor;"
				+ "const vec4 BLACK = vec4(0,0,0,1);"
				+ "void main() {"
				+ "  gl_FragColor = BLACK;"
				+ "}");

		// Only normalShader gets light uniforms; (0.7071, -0.7071, 0) is a unit vector halfway
		// between +x and -y.
		normalShader.setUniform("lightdirection", new SimpleVector(0.7071,
				-0.7071, 0.0));
		normalShader.setUniform("dirLightColor", new SimpleVector(0.8f, 0.8f,
				0.35f));
		world = new World();
		world.setAmbientLight(bgRed, bgGreen, bgBlue);
		world.setGlobalShader(normalShader);
		yaw = yawRange.z;
		pitch = pitchRange.z;
		upVector = SimpleVector.create(1, 0, 0);
		lookAt = SimpleVector.create(0, 0, 0);

		zoom = zoomRange.z;
		// The camera sits zoom units down the negative z axis, at (0, 0, -120) at first.
		world.getCamera().setPosition(0, 0, -zoom); // 位移数值
		backgroundColor = new RGBColor(0, 0, 0, 0);
		cache = new RenderCache();

		com.threed.jpct.util.MemoryHelper.compact();
	}

	public void setYaw(float yaw) {
		this.yaw = Math.max(yawRange.x, Math.min(yawRange.y, yaw));
	}
	
	public void addObject(Object3D obj) {
		world.addObject(obj);
	}
	
	public void setLookAt(SimpleVector lookAt) {
		// Copies the components into the existing lookAt vector, so later changes to the argument
		// do not reach this renderer.
		this.lookAt.set(lookAt);
	}

	public void setShaderType(SHADER_TYPE shaderType) {
		this.shaderType = shaderType;
	}

	public void setFrameCallback(FrameCallback frameListener) {
		this.frameListener = frameListener;
	}

	public void setAutoRotate(boolean autoRotate, int autoRotateDelay) {
		this.autoRotate = autoRotate;
		this.autoRotateDelay = autoRotateDelay;
		this.frameCounter = 0;// 帧数统计
	}
	
	public GLSLShader getShader(SHADER_TYPE type) {
		// Starts at normalShader so a type with no case falls back to it; a null type throws
		// NullPointerException from the switch.
		GLSLShader shader = normalShader;
		switch (type) {
		case NORMAL:
			shader = normalShader;
			break;
		case BLACK:
			shader = blackShader;
			break;
		}
		return shader;
	}

	public void onPause() {
		surfaceView.onPause();
	}

	public void setPitch(float pitch) {
		this.pitch = Math.max(pitchRange.x, Math.min(pitchRange.y, pitch));
	}
	
	public void removeObject(Object3D obj) {
		world.removeObject(obj);
	}

	public void onResume() {
		surfaceView.onResume();
	}

	public void setDistance(float zoom) {
		this.zoom = Math.max(zoomRange.x, Math.min(zoomRange.y, zoom));
	}
	
	public GLSurfaceView getView() {
		return surfaceView;
	}

	public void stopRendering() {
		// Acts only from NORMAL; in any other status it returns at once without waiting.
		if (status == STATUS.NORMAL) {
			status = STATUS.NORMAL_TO_STOP;
			// Waits in 50 ms steps until another thread sets STOPPED; if the status goes back to
			// NORMAL meanwhile, the stop request is set again.
			while (true) {
				if (status == STATUS.STOPPED) {
					break;
				}
				TimeUtil.sleep(50);
				if (status == STATUS.NORMAL) {
					status = STATUS.NORMAL_TO_STOP;
				}
			}
		}
	}

	public void startRendering() {
		// Only records the request; nothing here waits for the status to become NORMAL.
		status = STATUS.STOP_TO_NORMAL;
	}

	public float getYaw() {
		return yaw;
	}

	public float getPitch() {
		return pitch;
	}
	
	public float getDistance() {
		return zoom;
	}

	public FrameBuffer getFrameBuffer() {
		return frameBuffer;
	}

	public RenderCache getCache() {
		return cache;
	}
	
	/** 更新摄像机数据 */
	public void updateCamera() {
		// frameDelta is in milliseconds; 0.001 turns it into seconds.
		elapsed += frameDelta * 0.001f;
		if (elapsed >= duration) {
			elapsed = duration;
		}
		
		// ratio rises from 0 to 1 over duration; for example, duration 2 and elapsed 0.5 give
		// 0.25.
		float ratio = elapsed / duration;
		
		
		SimpleVector position = SimpleVector.create(positionStart);
		// Blends as center + (start - center) * ratio, moving from the center vector at ratio 0 to
		// the start vector at 1; start x 10, center x 0 and ratio 0.25 give x 2.5.
		position.sub(positionCenter);
		position.scalarMul(ratio);
		position.add(positionCenter);

		SimpleVector direction = SimpleVector.create(directionStart);
		direction.sub(directionCenter);
		direction.scalarMul(ratio);
		direction.add(directionCenter);
		// A straight blend of two unit vectors is shorter than unit length partway, so direction
		// and up are normalized before use.
		direction.normalize(direction);

		SimpleVector up = SimpleVector.create(upStart);
		up.sub(upCenter);
		up.scalarMul(ratio);
		up.add(upCenter);
		up.normalize(up);
		
		camera.setPosition(position);
		camera.setOrientation(up, direction);
	}
	
	/**
	 * Static, so one mode is shared by every UI3DRenderer; ROTATE is its only value.
	 */
	public static CAMERA_MODE cameraMode = CAMERA_MODE.ROTATE;

	public enum STATUS {
		STOPPED, NORMAL, NORMAL_TO_STOP, STOP_TO_NORMAL
	}

	public enum SHADER_TYPE {
		NORMAL, BLACK
	}

	public enum CAMERA_MODE {
		ROTATE
	}

	/** Held by the GL thread while it draws a frame. */
	private final ReentrantLock sceneLock = new ReentrantLock();
	final AnimationRegistry animations = new AnimationRegistry();

	/** Keeps the GL thread from drawing while the caller changes the scene, until unlock. */
	public void lock() {
		// Reentrant: the same thread may lock again, and must unlock once per lock before the GL
		// thread can take it.
		sceneLock.lock();
	}

	public void unlock() {
		// Throws IllegalMonitorStateException if the calling thread does not hold the lock.
		sceneLock.unlock();
	}

	/** The view's animators, which it advances each frame. */
	public AnimationRegistry getAnimationControllers() {
		return animations;
	}
}
