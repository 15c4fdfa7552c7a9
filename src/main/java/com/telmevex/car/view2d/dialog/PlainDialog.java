/*
 * Dialog that inflates nothing itself; callers such as PauseDialogBuilder set its content view
 * afterwards.
 */
package com.telmevex.car.view2d.dialog;

import android.content.Context;
import android.view.LayoutInflater;

public class PlainDialog extends BaseDialog {

    public PlainDialog(Context context) {
        super(context);
    }

    @Override
    protected void inflateLayout(LayoutInflater flater) {}


}
