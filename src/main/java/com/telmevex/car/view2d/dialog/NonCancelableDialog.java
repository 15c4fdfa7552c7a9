/*
 * Dialog that ignores cancel requests and swallows the search key, leaving all other keys to
 * default handling.
 */
package com.telmevex.car.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 不可取消的dialog
 */
public class NonCancelableDialog extends Dialog {

    public NonCancelableDialog(Context context, int theme) {
        super(context, theme);
        setCancelable(false);
        setOnKeyListener(new DialogInterface.OnKeyListener() {


            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Returning true consumes the search key; false passes other keys on, where
                // setCancelable(false) already stops back from cancelling.
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        });
    }

}
