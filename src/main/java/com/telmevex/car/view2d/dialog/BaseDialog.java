/*
 * Base for game dialogs: applies the mydialog theme, turns off back-key and outside-touch
 * cancelling, and has each subclass supply its content.
 */
package com.telmevex.car.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import com.pokegame.moto.R;

public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.mydialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        LayoutInflater flater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Runs inside this constructor, before any subclass field initializer or constructor body.
        inflateLayout(flater);
    }

    protected abstract void inflateLayout(LayoutInflater flater);


}
