/*
 * Groups load items under one callback, called after the group's items load.
 */
package com.telmevex.woo3d.components;

/** 一次加载请求 */
public class LoadRequest {

	final AsyncLoading owner;
	
	/** 加载项 */
	public LoadItem[] items;
	/** 加载回调 */
	public LoadCallback callback;
	
	public LoadRequest(AsyncLoading owner) {
		this.owner = owner;
	}
}
