/*
 * Base for a scene whose subclass supplies the input handler, render handler and scene manager,
 * while it builds the renderer, surface view and message listener once, on first request.
 * getRenderer, getSurfaceView and dispatchEvent need attach to have run, since the view is created
 * from the attached context.
 */
package com.telmevex.woo3d.components;

import android.opengl.GLSurfaceView;

import com.telmevex.woo3d.context.SceneContext;
import com.telmevex.woo3d.event.SceneEvent;
import com.telmevex.woo3d.message.SceneMessageListener;

/** 基础场景对象 */
public abstract class BaseScene implements com.telmevex.woo3d.context.SceneContextHolder {

	// 状态信息
	private SceneRenderer renderer = null;
	private SceneContext context = null;
	private GLSurfaceView surfaceView = null;

	private MessageListener listener;
	
	/** 创建场景组件 */
	public abstract void onCreate();

	/** 获取绘制处理器 */
	public abstract RenderHandler getRenderHandler();

	/** 分发消息处理 */
	public final void dispatchEvent(SceneEvent e) {
		getRenderer().dispatch(e.getData());
	}

	/** 获取到当前场景关联的渲染器实例 */
	public final SceneRenderer getRenderer() {
		if (null == renderer) {
			renderer = new SceneRenderer(getSurfaceView(), getRenderHandler());
		}
		return renderer;
	}

	/** 获取管理器 */
	public abstract SceneManager getSceneManager();

	/** 获取输入处理器 */
	public abstract InputHandler getInputHandler();

	/** 获取到OPENGL渲染视图 */
	public final GLSurfaceView getSurfaceView() {
		if (null == surfaceView) {
			surfaceView = new SceneSurfaceView(getContext().getContext());
		}

		return surfaceView;
	}

	@Override
	public final void attach(SceneContext context) {
		this.context = context;
		this.getInputHandler().attach(this.getContext());
		this.getRenderHandler().attach(this.getContext());
		this.getSceneManager().attach(this.getContext());
		// The renderer is attached last; building it creates the surface view, which reads the
		// context stored above.
		this.getRenderer().attach(this.getContext());
	}

	public SceneContext getContext() {
		return context;
	}

	public final MessageListener getListener() {
		if(this.listener == null){
			// Created once around the scene manager; each later call returns the same listener.
			listener = new SceneMessageListener(getSceneManager());
		}
		return this.listener;
	}
}
