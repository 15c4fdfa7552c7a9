/*
 * Scene drawing callbacks: start, surface resize, per-frame draw with delta, rendering a jPCT
 * world into a frame buffer, and pause, resume, stop.
 */
package com.telmevex.woo3d.components;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;
import com.telmevex.woo3d.context.SceneContextHolder;

// 绘制器接口
public interface RenderHandler extends SceneContextHolder {

	void onStart();
	
	void onSurfaceChanged(int width, int height);
	
	void onDrawFrame(long delta);
	
	void render(World world, FrameBuffer frameBuffer, long delta);
	
	void onPause();
	
	void onResume();
	
	void onStop();
}
