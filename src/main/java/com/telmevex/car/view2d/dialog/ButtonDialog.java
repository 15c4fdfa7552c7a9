/*
 * Dialog base with left, right, center and a car-background OTHER button, looked up after the
 * subclass layout is inflated; LEFT and OTHER dismiss by default, and center and background start
 * hidden. getButton maps each ButtonPosition to its view, so the setters work for any position.
 * playEnterAnimation switches the layout to its car-fragment display with entry animations and
 * hides the message and dialog background.
 */
package com.telmevex.car.view2d.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pokegame.moto.R;

public abstract class ButtonDialog extends BaseDialog {

    /**
     * Static counter shared by every instance; reset() puts it back to zero.
     */
    public static int openCount = 0;

    public static void reset() {
        openCount = 0;
    }
    private ImageView leftButton;

    private ImageView centerButton;

    private ImageView rightButton;

    private ImageView carBackground;

    private TextView messageView;

    public ButtonDialog(Context context) {
        super(context);
        // These lookups rely on the layout set by the subclass's inflateLayout during super(); a
        // layout without these ids makes the following setVisibility calls throw
        // NullPointerException.
        leftButton = (ImageView) findViewById(R.id.dialog_left_button);
        centerButton = (ImageView) findViewById(R.id.dialog_center_button);
        rightButton = (ImageView) findViewById(R.id.dialog_right_button);
        centerButton.setVisibility(View.GONE);
        carBackground = (ImageView) findViewById(R.id.dialgo_carfragment_bg);
        carBackground.setVisibility(View.GONE);

        // Callers can replace either default through setButtonClickListener, since a view keeps
        // one click listener.
        setButtonClickListener(ButtonPosition.LEFT, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // OTHER 點擊時也關閉對話框
        setButtonClickListener(ButtonPosition.OTHER, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public enum ButtonPosition {
        LEFT, RIGHT, CENTER, OTHER
    }

    public ImageView getButton(ButtonPosition position) {
        ImageView btn;
        // A null position throws NullPointerException at the switch; the default branch only fires
        // for an enum constant added without a case.
        switch (position) {
            case LEFT:
                btn = leftButton;
                break;
            case RIGHT:
                btn = rightButton;
                break;
            case CENTER:
                btn = centerButton;
                break;
            case OTHER:
                btn = carBackground;
                break;
            default:
                throw new RuntimeException("错误的button 类型： " + position);
        }
        return btn;
    }

    /**
     * The Activity is used only to load the animation resource; the dialog's layout must already
     * be in place.
     */
    public void playEnterAnimation(Activity activity) {
        Animation translateUpIn = AnimationUtils.loadAnimation(activity,
                R.anim.rotate_in_from_bottom);
        findViewById(R.id.fragment_show).setVisibility(View.VISIBLE);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.dialgo_carfragment);
        layout.startAnimation(translateUpIn);
        layout.setVisibility(View.VISIBLE);

        // Holds the view at its width and three times its height for 600 ms.
        Animation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 3.0f, 3.0f);
        scaleAnimation.setDuration(600);
        findViewById(R.id.fragment_show).startAnimation(scaleAnimation);
        Animation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
        alphaAnimation.setDuration(600);
        // Alpha pulses from 0.5 to 1.0 and back, 600 ms each way, without end.
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        findViewById(R.id.fragment_show).startAnimation(alphaAnimation);

        // The message text and the plain dialog background are hidden, leaving the car-fragment
        // panel as the visible content.
        messageView = (TextView) findViewById(R.id.msg);
        messageView.setVisibility(View.INVISIBLE);
        findViewById(R.id.dialog_bg).setVisibility(View.INVISIBLE);
    }

    public void setButtonVisibility(ButtonPosition position, int visibility) {
        getButton(position).setVisibility(visibility);
    }

    public void setButtonClickListener(ButtonPosition position,
                                       View.OnClickListener clickListener) {
        getButton(position).setOnClickListener(clickListener);
    }

    public void setButtonTouchListener(ButtonPosition position,
                                       View.OnTouchListener touchListener) {
        getButton(position).setOnTouchListener(touchListener);
    }

}
