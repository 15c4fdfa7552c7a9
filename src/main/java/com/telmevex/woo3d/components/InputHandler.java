package com.telmevex.woo3d.components;

import android.view.MotionEvent;

import com.telmevex.woo3d.context.SceneContextHolder;

// 输入事件处理
public interface InputHandler extends SceneContextHolder {
	/** 触屏事件 */
	boolean onTouch(MotionEvent event);
}
