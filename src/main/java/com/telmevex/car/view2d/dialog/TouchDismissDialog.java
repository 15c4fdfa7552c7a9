/*
 * Three-button dialog reduced to the touchable car background; touching it dismisses the dialog,
 * first calling FinishView.showTehuiOffer when the flag is set.
 */
package com.telmevex.car.view2d.dialog;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.telmevex.car.view2d.game.FinishView;

public class TouchDismissDialog extends ThreeButtonDialog {

    public TouchDismissDialog(Activity activity, final boolean showSpecialOffer) {
        super(activity);
        setButtonVisibility(ButtonPosition.LEFT, View.GONE);
        setButtonVisibility(ButtonPosition.RIGHT, View.GONE);
        setButtonVisibility(ButtonPosition.CENTER, View.GONE);
        setButtonVisibility(ButtonPosition.OTHER, View.VISIBLE);
        if (showSpecialOffer) {
            final FinishView finishView = new FinishView();
            // onTouch runs for every motion event of a gesture and returns false, so the inherited
            // click listener still sees the tap.
            setButtonTouchListener(ButtonPosition.OTHER, new View.OnTouchListener() {


                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    finishView.showTehuiOffer(activity);
                    dismiss();
                    return false;
                }
            });
        }
    }

}
