/*
 * Holds one static blocking dialog: show replaces it with a new uncancelable dialog using the
 * given layout, and dismiss closes the latest one.
 */
package com.telmevex.car.pay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * 加载进度框
 * 
 * 对话框没有取消功能
 *
 */
public class LoadingDialog {
	
	private static Dialog dialog;
	
	/**显示加载进度对话框*/
	public static void show(Context context,int layoutId){
		dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		dialog.show();
		dialog.setContentView(layoutId);
	}
	
	/**隐藏加载进度对话框*/
	public static void dismiss(){
		dialog.dismiss();
	}
}
