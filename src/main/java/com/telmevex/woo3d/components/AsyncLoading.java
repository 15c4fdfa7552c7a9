/*
 * Loads batches of LoadRequests on one background LoadingThread and reports progress through a
 * handler. submit stores a batch only while none is pending. resumeLoading wakes the thread, which
 * loads each request's items into Res and posts message 1 with the request's index after each
 * request. It then posts message 2, which clears pending.
 */
package com.telmevex.woo3d.components;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class AsyncLoading {

	/** What a LoadItem loads, and so the Res store it goes to. */
	public enum DATA_TYPE {
		TEXTURE, ANIMATED3D, OBJECT3D
	}

	private static AsyncLoading instance;
	private Context context;
	/** 异步加载线程 */
	private LoadingThread loadingThread;
	
	/** 待加载的请求 */
	LoadRequest[] pending;
	
	/** 消息处理 */
	static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// arg1 indexes the pending batch. A cleared batch or an out-of-range index is ignored;
			// otherwise the request's callback runs on the handler's thread.
			case 1:
				{// 一个请求加载完成了
					int requestId = msg.arg1;
					if (AsyncLoading.getInstance().pending == null) {
						return;
					} else if (requestId < 0 || requestId >= AsyncLoading.getInstance().pending.length) {
						return;
					}
						
					LoadRequest request = AsyncLoading.getInstance().pending[requestId];
					request.callback.onLoaded(request);
				}
				break;
			case 2:
				{// LIST再次可以填充了，表示全部加载完成
					// Clearing pending lets submit accept the next batch.
					AsyncLoading.getInstance().pending = null;
				}
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};

	private AsyncLoading(Context context) {
		this.context = context;
		
		this.startThread();
	}
	
	public static AsyncLoading getInstance() {
		return instance;
	}
	
	public static void init(Context context) {
		// Only the first call creates the instance; later calls keep the first context.
		if (instance == null) {
			instance = new AsyncLoading(context);
			instance.context = context;
		}
	}
	
	private void startThread() {
		loadingThread = new LoadingThread(this);
		loadingThread.start();
	}
	
	public boolean submit(LoadRequest[] requests) {
		if (pending != null) {
			return false;
		}
		
		pending = requests;
		return true;
	}
	
	public boolean hasPending() {
		return pending != null;
	}
	
	public boolean isActive() {
		return loadingThread.isActive();
	}
	
	/** 加载线程可以继续了 */
	public void resumeLoading() {
		loadingThread.setActive(true);
	}
}
