/*
 * Inflates one loading layout up front and places it in a NonCancelableDialog with the loding
 * style; getView returns that same view so callers can update its progress bar, whose maximum
 * create() sets to 100.
 */
package com.telmevex.car.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pokegame.moto.R;

public class LoadingDialogBuilder {
	public View v;

	private Context context;

	public LoadingDialogBuilder(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The cast requires the loading layout's root to be a RelativeLayout.
		v = (RelativeLayout) inflater.inflate(R.layout.loading, null);
	}

	private void setupDialog(Dialog d) {
		((ProgressBar) v.findViewById(R.id.progressBar)).setMax(100);
		d.setContentView(v);
	}

	public NonCancelableDialog create() {
		NonCancelableDialog result = new NonCancelableDialog(context,
				R.style.loding);
		setupDialog(result);
		return result;
	}

	public View getView() {
		return v;
	}

}
