/*
 * Base activity that forwards each lifecycle callback to ActivityLifecycle after the superclass
 * call and drives the 3D engine. On pause it pauses the engine unless GameConfig.inSubActivity is
 * set. On regaining focus it either starts the 2D music or resumes the engine.
 */
package com.telmevex.car.main;

import android.app.Activity;
import android.os.Bundle;

import com.telmevex.car.view2d.init2d.GameConfig;
import com.telmevex.woo3d.media.Engine3D;

/**
 * 游戏主要Activity的基类
 */
public abstract class BaseGameActivity extends com.telmevex.woo3d.app.GameActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityLifecycle.handleCreate(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityLifecycle.handleDestroy(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActivityLifecycle.handlePause(this);
		
		// 不是切换到子Activity时才暂停引擎
		if(!GameConfig.inSubActivity){
			Engine3D.getInstance().pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityLifecycle.handleResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ActivityLifecycle.handleStop(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		if(hasFocus){
			// If the engine is not playing, the 2D music starts instead of a resume. Either way,
			// regaining focus clears inSubActivity, so the next pause pauses the engine again
			// unless the flag is set anew.
			if(!Engine3D.getInstance().isPlaying())
				ActivityLifecycle.playGame2dMusic();
			else
				Engine3D.getInstance().resume();
			
			GameConfig.inSubActivity = false;
		}
	}

}
