/*
 * Supplies the page model, a clear step, and engine message handlers taking one argument or many.
 */
package com.telmevex.woo3d.components;

import com.telmevex.woo3d.context.SceneContextHolder;
import com.telmevex.woo3d.model.PageModel;

// 消息管理
public interface SceneManager extends SceneContextHolder {

	void clear();
	
	PageModel getPageModel();
	
	// 引擎消息
	void onEvent(int what, Object arg);
	void onEvents(int what, Object[] args);
}
