/*
 * Button dialog using the three-button text layout, with setters for the centred message, a
 * car-fragment caption and one of twelve car-fragment images.
 */
package com.telmevex.car.view2d.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.pokegame.moto.R;

public class ThreeButtonDialog extends ButtonDialog {

    /**
     * Image n of the car fragments sits at index n-1; setCarImage takes the 1-based number.
     */
    int[] carImages = new int[]{R.drawable.fragment_1_big, R.drawable.fragment_2_big,
            R.drawable.fragment_3_big, R.drawable.fragment_4_big, R.drawable.fragment_5_big,
            R.drawable.fragment_6_big, R.drawable.fragment_7_big, R.drawable.fragment_8_big,
            R.drawable.fragment_9_big, R.drawable.fragment_10_big, R.drawable.fragment_11_big,
            R.drawable.fragment_12_big};

    public ThreeButtonDialog(Context context) {
        super(context);
    }

    /**
     * Sets the gravity of the message text.
     *
     * @param g the gravity
     */
    public void setMessageGravity(int g) {
        TextView messageTextView = (TextView) findViewById(R.id.msg);
        messageTextView.setGravity(g);
    }

    @Override
    protected void inflateLayout(LayoutInflater flater) {
        // Called from BaseDialog's constructor before this class's field initializers run, so it
        // must not touch carImages; the gravity set here can be changed later with
        // setMessageGravity.
        setContentView(R.layout.dialog_3button_text);
        setMessageGravity(Gravity.CENTER);
    }

    public void setMessage(String msg) {
        ((TextView) findViewById(R.id.msg)).setText(msg);
    }

    public void setMessageRes(int resId) {
        setMessage(getContext().getResources().getString(resId));
    }

    public void setCarMessage(String msg) {
        ((TextView) findViewById(R.id.carfragment_msg)).setText(msg);
    }

    public void setCarImage(int index) {
        // Index 1 picks fragment_1_big and 12 picks fragment_12_big; 0 or 13 throws
        // ArrayIndexOutOfBoundsException.
        findViewById(R.id.carfragment_image).setBackgroundResource(carImages[index - 1]);
    }

}
