package com.telmevex.woo3d.components;

import android.os.Message;

import com.telmevex.woo3d.resource.Res;
import com.telmevex.woo3d.util.TimeUtil;

/**
 * Loads resources off the UI thread and reports progress through AsyncLoading.handler.
 */
class LoadingThread extends Thread {

	final AsyncLoading owner;
	private boolean stopRequested = false;
	private volatile boolean active = false;
	
	LoadingThread(AsyncLoading owner) {
		super();
		
		this.owner = owner;
	}
	
	public void setActive(boolean val) {
		active = val;
	}
	
	public boolean isActive() {
		return active;
	}
	
	@Override
	public void run() {
		
		// While inactive it polls every 100 ms.
		while (!stopRequested) {
			if (!active) {
				TimeUtil.sleep(100);
				continue;
			}
			
			LoadRequest[] requests = owner.pending;
			// 在没接到长一轮的消息前不要再循环了
			// Cleared as this pass takes its batch, before it reports anything, so a resume for the
			// next batch, which may come as soon as the last report is handled, is not undone.
			active = false;
			if (requests != null) {
				// Requests run in array order. Items whose path is already loaded are skipped, so
				// duplicate paths load once.
				for (int i = 0; i < requests.length; ++i) {
					LoadRequest request = requests[i];
					if (request.items != null) {
						LoadItem[] items = request.items;
						for (int j = 0; j < items.length; ++j) {
							LoadItem item = items[j];
							// TEXTURE and ANIMATED3D have their own stores. Any other type goes to
							// models.
							switch(item.type) {
							case TEXTURE:
								if (!Res.textures.contains(items[j].path)) {
									Res.textures.load(items[j].path, items[j].name);
								}
								break;
							case ANIMATED3D:
								if (!Res.objects.contains(items[j].path)) {
									Res.objects.load(items[j].path, items[j].name);
								}
								break;
							default:
								if (!Res.models.contains(items[j].path)) {
									Res.models.load(items[j].path, items[j].name);
								}
								break;
							}
						}
					}
					
					// 此请求完成
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = i;
					AsyncLoading.handler.sendMessage(msg);
				}
				// 最后再给全部完成消息
				AsyncLoading.handler.sendEmptyMessage(2);
			}
		}
	}
}
