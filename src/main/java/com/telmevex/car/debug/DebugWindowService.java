/*
 * Base for floating debug overlays run as a service. A start intent with no action inflates the
 * subclass layout into a system overlay, loads labels, creates a main-thread handler and starts a
 * thread that calls updateContent, waiting getUpdateInterval between calls. A start intent with
 * action close clears the flag and stops the service, after which the thread posts removal of its
 * view. Subclasses supply the layout, placement, interval and content, and push view changes
 * through the handler.
 */
package com.telmevex.car.debug;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.telmevex.woo3d.util.Logger;
import com.telmevex.woo3d.util.TimeUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 调试窗口
 */
public abstract class DebugWindowService extends Service {
	/**
	 * Set by the main thread and polled by the update thread, hence volatile.
	 */
	volatile boolean running;

	/**
	 * Built when the view is added; it shows two decimals rounded half up, e.g. 1234.567 prints as
	 * 1234.57.
	 */
	protected DecimalFormat numberFormat;

	protected Handler handler;

	protected View windowView;
	private WindowManager.LayoutParams layoutParams;

	protected abstract void initStrings();

	/**
	 * Removal is posted so that it runs on the handler's main thread, not on the update thread.
	 */
	private void postRemoveView(final View view) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				WindowManager windowManager = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
				windowManager.removeView(view);
			}
		});
	}

	private void addViewToWindow() {
		WindowManager windowManager = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(windowView, layoutParams);

		numberFormat = new DecimalFormat("####0.00");
		numberFormat.setRoundingMode(RoundingMode.HALF_UP);
	}

	private void createWindowView() {
		LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
		windowView = layoutInflater.inflate(getLayoutResId(), null);
		windowView.setEnabled(false);

		// Translucent system overlay that never takes input focus, laid out in screen coordinates
		// and held in landscape; gravity, offsets and size come from the subclass.
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.format = PixelFormat.TRANSLUCENT;
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
		layoutParams.gravity = getGravity();
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

		layoutParams.x = getXOffset();
		layoutParams.y = getYOffset();

		layoutParams.width = getWidth();
		layoutParams.height = getHeight();
	}

	private void startUpdateThread() {
		final View view = windowView;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The flag is checked once per interval, so a close takes effect only after the
				// current sleep ends; a start within that sleep gives a new view, and this thread
				// then ends and removes its own.
				while (running && view == windowView) {
					updateContent();

					TimeUtil.sleep(getUpdateInterval());
				}

				postRemoveView(view);

				Logger.log("debug window thread stop!");
				// Wakes any thread waiting on the MemProfilingWindow class monitor after the loop
				// ends.
				synchronized (MemProfilingWindow.class) {
					MemProfilingWindow.class.notifyAll();
				}
			}
		}).start();
	}

	/////////////////////////////////// 视图相关方法begin /////////////////////////////////
	abstract int getGravity();

	abstract long getUpdateInterval();
	
	protected abstract int getLayoutResId();

	protected abstract int getHeight();

	protected abstract int getWidth();

	protected abstract int getXOffset();

	protected abstract int getYOffset();

	protected abstract void updateContent();
	/////////////////////////////////// 视图相关方法end /////////////////////////////////

	public static void sendCloseIntent(Context context, Class serviceClass) {
		//发送消息停止调试窗口
		Logger.log("disable debug window");
		// Delivered through onStartCommand, which treats the close action as a stop request;
		// startService also creates the service if it is not running.
		Intent intent = new Intent();
		intent.setClass(context.getApplicationContext(), serviceClass);
		intent.setAction("close");
		context.startService(intent);
		Logger.log("send msg to stop service");
	}

	public static void startWindow(Context context, Class serviceClass){
		Intent intent = new Intent();
		intent.setClass(context.getApplicationContext(), serviceClass);
		context.startService(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		Logger.log("debug window on create");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.log("debug window onStartCommand");
		// No action means open; an open while already running is ignored, so only one view and one
		// thread exist.
		if (intent == null || intent.getAction() == null) {
			if (!running) {
				running = true;

				createWindowView();

				addViewToWindow();

				initStrings();

				// Created here on the main thread so that posts run there; it must exist before
				// the update thread starts posting.
				handler = new Handler();

				startUpdateThread();
			}
		} else {
			if (intent.getAction().equals("close")) {
				running = false;

				Logger.log("stop service");
				stopSelf();
			}
		}

		// Not sticky, so a killed service is not restarted with a null intent, which would reopen
		// the window.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
