/*
 * Dialog with no layout of its own; GiftDialogBuilder sets its content view after construction.
 */
package com.telmevex.car.view2d.dialog;

import android.content.Context;
import android.view.LayoutInflater;

public class GiftDialog extends BaseDialog {

    public GiftDialog(Context context) {
        super(context);
    }

    @Override
    protected void inflateLayout(LayoutInflater flater) {}


}
