/*
 * Builds a GiftDialog showing up to four gift counts read from a map, with a shaking get button.
 * build creates the dialog, fills it through bindItems and, when a listener was set, wires the get
 * button to call it and then dismiss.
 */
package com.telmevex.car.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pokegame.moto.R;
import com.telmevex.car.view2d.util.GameHelper;

import java.util.HashMap;

public class GiftDialogBuilder {

    private Context context;

    android.content.DialogInterface.OnClickListener clickListener;
    /**
     * Raw map expected to hold Integer values under item1 to item4.
     */
    private HashMap items;

    public GiftDialogBuilder(Context context, HashMap items) {

        this.context = context;
        this.items = items;
    }

    private void bindItems(Dialog d) {
        d.setContentView(R.layout.dialog_nromal_gift);
        // Unboxing means a missing key throws NullPointerException and a non-Integer value throws
        // ClassCastException.
        int item1Num = (Integer) items.get("item1");
        int item2Num = (Integer) items.get("item2");
        int item3Num = (Integer) items.get("item3");
        int item4Num = (Integer) items.get("item4");

        // A row is shown with its number for any nonzero count, negatives included, and removed
        // from layout with GONE for zero; the same rule repeats for items 2 to 4.
        if (item1Num != 0) {
            d.findViewById(R.id.gift_item1).setVisibility(View.VISIBLE);
            GameHelper.showNumber((ViewGroup) d.findViewById(R.id.gift_item1_num), context,
                    item1Num, 1, null);
        } else {
            d.findViewById(R.id.gift_item1).setVisibility(View.GONE);
        }

        if (item2Num != 0) {
            d.findViewById(R.id.gift_item2).setVisibility(View.VISIBLE);
            GameHelper.showNumber((ViewGroup) d.findViewById(R.id.gift_item2_num), context,
                    item2Num, 1, null);
        } else {
            d.findViewById(R.id.gift_item2).setVisibility(View.GONE);
        }

        if (item3Num != 0) {
            d.findViewById(R.id.gift_item3).setVisibility(View.VISIBLE);
            GameHelper.showNumber((ViewGroup) d.findViewById(R.id.gift_item3_num), context,
                    item3Num, 1, null);
        } else {
            d.findViewById(R.id.gift_item3).setVisibility(View.GONE);
        }

        if (item4Num != 0) {
            d.findViewById(R.id.gift_item4).setVisibility(View.VISIBLE);
            GameHelper.showNumber((ViewGroup) d.findViewById(R.id.gift_item4_num), context,
                    item4Num, 1, null);
        } else {
            d.findViewById(R.id.gift_item4).setVisibility(View.GONE);
        }


        Animation shakeAnimation = AnimationUtils.loadAnimation(d.getContext(),
                R.anim.anim_shake);
        d.findViewById(R.id.gift_dialog_get).startAnimation(shakeAnimation);
    }

    public GiftDialog build() {
        final GiftDialog dialog = new GiftDialog(context);
        bindItems(dialog);
        // Without a listener the get button gets no click handler here, and BaseDialog made the
        // dialog non-cancelable, so closing it is up to the caller. The handler reads the field
        // when clicked, so a later non-null setClickListener replaces the callback.
        if (clickListener != null) {
            dialog.findViewById(R.id.gift_dialog_get).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The listener receives DialogInterface.BUTTON2 as which; dismiss runs after
                    // it returns.
                    GiftDialogBuilder.this.clickListener.onClick(dialog, DialogInterface.BUTTON2);
                    dialog.dismiss();
                }
            });
        }
        return dialog;
    }

    public GiftDialogBuilder setClickListener(
            android.content.DialogInterface.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }
}
