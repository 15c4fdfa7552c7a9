/*
 * Runs the race scene on the scene framework. initWorld preloads shared textures and sounds, asks
 * PlayFactory for the play logic that matches the race type in RuntimeGameInfo, and then builds
 * the sky from that logic's track data. After that, the update, render, touch, event, resume and
 * pause callbacks go to the play logic only while it exists. release destroys the play logic and
 * clears the field, so later callbacks do nothing. The sky is drawn separately through
 * renderBackground, and onDestroy tears down the SkyBox singleton.
 */
package com.telmevex.car.scene;

import android.opengl.ETC1Util;
import android.view.MotionEvent;

import com.pokegame.moto.R;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.RGBColor;
import com.threed.jpct.Texture;
import com.threed.jpct.World;
import com.threed.jpct.TextureManager;
import com.telmevex.car.play.PlayFactory;
import com.telmevex.car.play.PlayLogic;
import com.telmevex.car.play.data.RuntimeGameInfo;
import com.telmevex.woo3d.context.SceneContext;
import com.telmevex.woo3d.util.Logger;
import com.telmevex.woo3d.sound.SoundManager;
import com.telmevex.woo3d.resource.Res;
import com.telmevex.woo3d.scene.Scene;

/**
 * 玩游戏。
 */
public final class GameScene extends Scene {
	/**
	 * Null until initWorld runs prepareGameStage, and null again after release; the forwarding
	 * callbacks check it before each call.
	 */
	private PlayLogic playLogic;
	/**
	 * Set by initSky and used by renderBackground without a check, so the background can only be
	 * drawn after initWorld.
	 */
	private SkyBox sky;
	private World world;
	private FrameBuffer fb;

	public GameScene(int id_, SceneContext context_) {
		super(id_, context_);
		// Kept from the context because renderBackground takes no arguments, and initWorld
		// pre-warms textures against this buffer instead of a parameter.
		this.world = context_.getWorld();
		this.fb = context_.getFrameBuffer();
		this.setActive(true);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onEvent(int type_, Object[] args, World world_, FrameBuffer fb_) {
		super.onEvent(type_, args, world_, fb_);
		if (playLogic != null) {
			playLogic.onEvent(type_, args);
		}
	}

	@Override
	public void render(World world_, FrameBuffer fb_, long dt_) {
		if (playLogic != null) {
			playLogic.render(world_, fb_, dt_);
		}
	}

	@Override
	protected void prepareWorld(World world_) {
	}

	@Override
	protected void initLights(World world_) {
		// The ambient light is set to the maximum of 255 on each channel; no other lights are
		// added here.
		world_.setAmbientLight(255, 255, 255);
	}

	@Override
	protected boolean onTouchEvent(MotionEvent event_, World world_, FrameBuffer fb_) {
		// Stays false when there is no play logic, so the touch is reported as unhandled.
		boolean b = false;
		if (playLogic != null) {
			b = playLogic.onTouchEvent(event_);
		}
		return b;
	}

	@Override
	protected void update(World world_, FrameBuffer fb_, long dt_) {
		if (playLogic != null) {
			playLogic.update(dt_);
		}
	}

	@Override
	protected void initWorld(World world_) {
		Logger.log("etc1 supported: " + ETC1Util.isETC1Supported());
		// 先初始化好preload, 包括sound, texture
		preload();
		// 接着看看需要加载什么地图场景
		prepareGameStage();
		// 天空依赖地图数据，必须在地图之后初始化
		initSky();
		// Runs after the play logic has added its objects, so they are built in one pass; preWarm
		// then uploads the managed textures to fb.
		world_.buildAllObjects();
		TextureManager.getInstance().preWarm(fb);
		Logger.log("finish init world!");
	}

	@Override
	public void release() {
		// Destroyed and set to null before the base release, so any later forwarded callback is
		// skipped.
		if (playLogic != null) {
			playLogic.destroy();
			playLogic = null;
		}
		super.release();
	}

	@Override
	public void renderBackground() {
		// 渲染天空。
		sky.render(world, fb);
	}

	/**
	 * Like the other callbacks, onResume and onPause check playLogic, so a scene not yet built or
	 * already released is neither resumed nor paused.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (playLogic != null) {
			playLogic.onResume();
		}
	}

	@Override
	public void onPause() {
		// Order mirrors onResume: the play logic pauses before the base scene, and it resumes
		// after it.
		if (playLogic != null) {
			playLogic.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the singleton so the next GameScene's initSky builds a fresh sky for its own
		// track; createSingleton does nothing while an instance still exists.
		SkyBox.getInstance().destroy();
	}

	private void prepareGameStage() {
		playLogic = PlayFactory.create(
				this,
				RuntimeGameInfo.getInstance().getCarSetup().getRaceType());
	}

	private void initSky() {
		// Needs playLogic, so it must run after prepareGameStage; a track sky name "desert" loads
		// sky/textures/sky_desert.jpg.
		SkyBox.createSingleton(playLogic.getTrackData().sky.textureName, SkyBox.SkyType.SKY_BOX);
		sky = SkyBox.getInstance();
	}

	private void preload() {
		LoadingScreen.getInstance().setProgress(3);

		Res.preloader.load(getPreloadPath());
		// All four are solid 8x8 textures under fixed names that differ only in RGB, each with 100
		// as the fourth RGBColor argument.
		Texture blackTexture = new Texture(8, 8, new RGBColor(0, 0, 0, 100));
		TextureManager.getInstance().addTexture("black", blackTexture);

		Texture defenseTexture = new Texture(8, 8, new RGBColor(2, 213, 238, 100));
		TextureManager.getInstance().addTexture("defense", defenseTexture);

		Texture missileTexture = new Texture(8, 8, new RGBColor(255, 36, 0, 100));
		TextureManager.getInstance().addTexture("missiletexture", missileTexture);

		Texture bigItemTexture = new Texture(8, 8, new RGBColor(88, 14, 123, 100));
		TextureManager.getInstance().addTexture("bigitem", bigItemTexture);

		LoadingScreen.getInstance().setProgress(5);

		// Only R.raw.one is checked, so the whole set of sounds loads once and is skipped when the
		// scene is built again.
		if(!SoundManager.getInstance().isLoaded(R.raw.one)){
			SoundManager.getInstance().load(R.raw.one);
			SoundManager.getInstance().load(R.raw.two);
			SoundManager.getInstance().load(R.raw.three);
			SoundManager.getInstance().load(R.raw.go);
			SoundManager.getInstance().load(R.raw.win);
			SoundManager.getInstance().load(R.raw.lost);
			SoundManager.getInstance().load(R.raw.motor);
			SoundManager.getInstance().load(R.raw.speed_up);
			SoundManager.getInstance().load(R.raw.eat_big_gold);
			SoundManager.getInstance().load(R.raw.eat_small_gold);
			SoundManager.getInstance().load(R.raw.last_group);
			SoundManager.getInstance().load(R.raw.collision);
			SoundManager.getInstance().load(R.raw.missible);
			SoundManager.getInstance().load(R.raw.mine);
			SoundManager.getInstance().load(R.raw.minehitted);
			SoundManager.getInstance().load(R.raw.item_big);
			SoundManager.getInstance().load(R.raw.item_defense);
			SoundManager.getInstance().load(R.raw.item_get_prize);
			SoundManager.getInstance().load(R.raw.task_successful);
			SoundManager.getInstance().load(R.raw.finish_ranking_anim_voice);
			SoundManager.getInstance().load(R.raw.finish_prize_anim_voice);
			SoundManager.getInstance().load(R.raw.finish_star_anim_voice);
			SoundManager.getInstance().load(R.raw.finish_task_anim);
			SoundManager.getInstance().load(R.raw.collision_nail_voice);
			SoundManager.getInstance().load(R.raw.collision_barrier_voice);
		}
		
	}

	private String getPreloadPath() {
		return "preload/preload.xml";
	}
}
