/*
 * Builds the in-race pause dialog: build stores the CarSetup, picks a layout by mode and race
 * type, records the window's decor view, loads a banner ad into it and attaches whichever of the
 * continue, again and exit listeners were set. Non-GOLD races also fill three task names and cup
 * counts for the current car and lap from GameDataManager. The setters return the builder for
 * chaining and must be called before build, which reads the listener fields once.
 */
package com.telmevex.car.view2d.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.pokegame.moto.R;
import com.telmevex.car.games.AdManager;
import com.telmevex.car.play.data.CarSetup;
import com.telmevex.car.play.PlayLogic.RaceType;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.car.view2d.util.GameHelper;

public class PauseDialogBuilder {

    private Context context;
    private View.OnClickListener againListener, continueListener, exitListener;
    /**
     * Decor view of the last built dialog; null until build runs, and every findViewById here goes
     * through it.
     */
    private View dialogView;
    private CarSetup gameState;

    public PauseDialogBuilder(Context context) {

        this.context = context;
    }

    private void setupPauseLayout(Dialog d) {
        // Only SINGLE is handled; any other mode throws.
        switch (gameState.getSetup().mode) {

            case SINGLE:
                // GOLD races get their own layout without task texts; any other race type fills
                // the three task rows.
                if (gameState.getRaceType() == RaceType.GOLD) {
                    d.setContentView(R.layout.dialog_game_pause_gold);
                    // setContentView must come first so the decor view holds the inflated layout
                    // before it is searched.
                    dialogView = d.getWindow().getDecorView();
                } else {
                    d.setContentView(R.layout.dialog_game_pause);
                    dialogView = d.getWindow().getDecorView();
                    fillTaskTexts();
                }
                break;
            default:
                throw new RuntimeException("not find the kind of gameType");

        }

    }

    private void fillTaskTexts() {
        TextView pausetask1Text = (TextView) dialogView.findViewById(R.id.task1_pause_txt);
        TextView pausetask2Text = (TextView) dialogView.findViewById(R.id.task2_pause_txt);
        TextView pausetask3Text = (TextView) dialogView.findViewById(R.id.task3_pause_txt);
        // Task numbers 1 to 3 are looked up for the current car id and lap, both read from the
        // GameDataManager singleton at the moment the dialog is built.
        pausetask1Text.setText(GameHelper.getTaskName(GameDataManager.getInstance().currentCarId,
                GameDataManager.getInstance().currentLap, 1));
        pausetask2Text.setText(GameHelper.getTaskName(GameDataManager.getInstance().currentCarId,
                GameDataManager.getInstance().currentLap, 2));
        pausetask3Text.setText(GameHelper.getTaskName(GameDataManager.getInstance().currentCarId,
                GameDataManager.getInstance().currentLap, 3));

        TextView pausetask1Num = (TextView) dialogView.findViewById(R.id.pause_task_num_1);
        TextView pausetask2Num = (TextView) dialogView.findViewById(R.id.pause_task_num_2);
        TextView pausetask3Num = (TextView) dialogView.findViewById(R.id.pause_task_num_3);
        // Appending an empty string turns the cup count into text, since TextView.setText(int)
        // would treat the int as a string resource id.
        pausetask1Num
                .setText(GameHelper.getTaskCups(GameDataManager.getInstance().currentCarId,
                        GameDataManager.getInstance().currentLap, 1) + "");
        pausetask2Num
                .setText(GameHelper.getTaskCups(GameDataManager.getInstance().currentCarId,
                        GameDataManager.getInstance().currentLap, 2) + "");
        pausetask3Num
                .setText(GameHelper.getTaskCups(GameDataManager.getInstance().currentCarId,
                        GameDataManager.getInstance().currentLap, 3) + "");
    }

    public View getDialogView() {
        return dialogView;
    }


    public PlainDialog build(CarSetup cs) {
        gameState = cs;
        PlainDialog dialog = new PlainDialog(context);
        setupPauseLayout(dialog);

        // The context must be an Activity for this cast, and the chosen layout must contain an
        // adView.
        AdManager.getInstance((Activity) context)
                .loadBanner((AdView) dialogView.findViewById(R.id.adView));

        // Listeners are attached as given; nothing here dismisses the dialog when one of these
        // buttons is clicked.
        if (continueListener != null) {
            dialogView.findViewById(R.id.dialog_game_continue).setOnClickListener(continueListener);
            dialog.dismiss();
        }
        if (againListener != null) {
            dialogView.findViewById(R.id.dialog_game_again).setOnClickListener(againListener);
            dialog.dismiss();
        }
        if (exitListener != null) {
            dialogView.findViewById(R.id.dialog_game_exit).setOnClickListener(exitListener);
        }
        return dialog;
    }

    public PauseDialogBuilder setAgainListener(View.OnClickListener againListener) {
        this.againListener = againListener;
        return this;
    }

    public PauseDialogBuilder setContinueListener(View.OnClickListener continueListener) {
        this.continueListener = continueListener;
        return this;
    }

    public PauseDialogBuilder setExitListener(View.OnClickListener exitListener) {
        this.exitListener = exitListener;
        return this;
    }
}
