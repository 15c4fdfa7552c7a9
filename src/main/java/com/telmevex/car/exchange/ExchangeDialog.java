/*
 * Wires the two buttons of dialog_exchange to onClick. onClick closes the dialog on cancel; for
 * the other button it only shows a toast and leaves the dialog open.
 */
package com.telmevex.car.exchange;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pokegame.moto.R;
import com.telmevex.car.view2d.dialog.BaseDialog;

/**
 * The settings screen's exchange dialog: the player types an exchange code and confirms it. An
 * empty code is refused; no code is known to this game, so any other is refused as invalid.
 */
public class ExchangeDialog extends BaseDialog implements View.OnClickListener {

    public ExchangeDialog(Context context) {
        super(context);
    }

    @Override
    protected void inflateLayout(LayoutInflater flater) {
        setContentView(R.layout.dialog_exchange);
        findViewById(R.id.exchange_ok).setOnClickListener(this);
        findViewById(R.id.exchange_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click that is not cancel comes from the OK button, the only other view wired to this
        // listener.
        if (v.getId() == R.id.exchange_cancel) {
            dismiss();
            return;
        }
        // The code is trimmed first, so one made only of spaces counts as empty: "  " becomes ""
        // and gets the prompt to enter a code, while "ABC" gets the invalid message.
        String code = ((EditText) findViewById(R.id.exchange_code)).getText().toString().trim();
        Toast.makeText(getContext(), ExchangeValidator.isValid(code) ? "Invalid exchange code"
                : "Please enter an exchange code", Toast.LENGTH_SHORT).show();
    }
}
