/*
 * Shows a standard AlertDialog confirming a purchase, with one SURE button that dismisses it; the
 * dialog is created and shown at once and no reference is returned.
 */
package com.telmevex.car.view2d.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class PurchaseDialogHelper {

    public static void showPurchaseSuccess(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Successful Purchase");
        builder.setPositiveButton("SURE", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
