/*
 * Shows a non-cancelable full-screen loading dialog with a progress bar for one activity.
 * createSingleton must run before getInstance, which otherwise throws. showLoadingDialogOnUi and
 * setProgress post their work to the activity's decor view so it runs on the UI thread. exit
 * notifies Engine3D, dismisses the dialog and drops every reference, including the singleton, so a
 * later load needs createSingleton again.
 */
package com.telmevex.car.scene;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.pokegame.moto.R;
import com.telmevex.car.prefs.ClientConstants;
import com.telmevex.car.view2d.dialog.LoadingDialogBuilder;
import com.telmevex.car.view2d.dialog.NonCancelableDialog;
import com.telmevex.woo3d.debug.DebugLog;
import com.telmevex.woo3d.media.Engine3D;

/**
 * 加载窗口
 */
public class LoadingScreen {

	private NonCancelableDialog loadingDialog;
	private Activity activity;
	private LoadingScreen(Activity activity_) {
		this.activity = activity_;
	}
	/**
	 * Assigned only inside showLoadingDialog, so setProgress needs the dialog to be shown first.
	 */
	ProgressBar progressBar;

	private static LoadingScreen instance;
	public static LoadingScreen getInstance() {
		if (instance == null) {
			throw new RuntimeException("should call Loading.createSingleton() first!");
		}
		return instance;
	}
	public static void createSingleton(Activity activity) {
		// A second call keeps the first activity until exit clears instance.
		if (instance == null) {
			instance = new LoadingScreen(activity);
		}
	}

	final void showLoadingDialog() {
		int width = ClientConstants.screenWidth;
		int height = ClientConstants.screenHeight;

		WindowManager.LayoutParams layout = new WindowManager.LayoutParams();
		layout.width = width;
		layout.height = height;
		// Sized to the screen dimensions from ClientConstants, and it keeps the screen on while
		// loading.
		layout.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		LoadingDialogBuilder builder = new LoadingDialogBuilder(activity);
		loadingDialog = builder.create();
		loadingDialog.getWindow().setAttributes(layout);
		loadingDialog.show();

		progressBar = (ProgressBar) builder.getView().findViewById(R.id.progressBar);
		DebugLog.log("view2d", "show loading view");
	}

	/**
	 * 更新进度条
	 */
	public void setProgress(final int progress) {
		activity.getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				progressBar.setProgress(progress);
			}
		});
	}

	public void showLoadingDialogOnUi() {
		activity.getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				showLoadingDialog();
			}
		});
	}

	public void exit() {
		Engine3D.getInstance().onLoadingFinished();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		progressBar = null;
		loadingDialog = null;
		activity = null;
		instance = null;
		DebugLog.log("view2d", "close loading view");
	}
}
