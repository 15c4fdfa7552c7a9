/*
 * Positions race progress markers along a horizontal bar by setting their left margins: one player
 * marker and a number of NPC markers that depends on the race type. The constructor measures the
 * bar from its drawable scaled by ScreenScale and records the layout's starting margins for both
 * marker groups. NORMAL manages six NPC children, ELIMINATE five with the sixth hidden, and TIMING
 * none with the NPC group hidden. setProgress turns a 0..1 fraction into a margin; the constructor
 * ends by placing markers at the start.
 */
package com.telmevex.car.view2d.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pokegame.moto.R;
import com.telmevex.car.play.PlayLogic.RaceType;
import com.telmevex.car.play.data.CarSetup;
import com.telmevex.car.play.data.RaceSettings.RaceMode;
import com.telmevex.car.util.GameUiPoster;
import com.telmevex.gui.customview.ScreenScale;

public class RaceProgressView {

    private Activity activity;
    private int playerLeftMargin;
    private int npcLeftMargin;
    private int progressWidth;
    private View playerProgressLayout;
    private View[] progressViews;
    /**
     * Five dp in pixels; the smallest offset an NPC marker is given, so it never sits flush at the
     * bar's left edge.
     */
    private int marginPx;

    public RaceProgressView(Activity activity, View progressView, CarSetup carSetup) {
        this.activity = activity;
        RaceType mRaceType = carSetup.getRaceType();
        this.marginPx = dpToPx(activity, 5);
        /**
         * 第一步：获取背景条宽度
         */
        int max = 5;
        Drawable d = activity.getResources().getDrawable(R.drawable.game_progress_line);
        // Bar length in pixels; progress 1.0 moves a marker by this amount beyond its starting
        // margin.
        this.progressWidth = ScreenScale.scaleHorizontalPx(activity, d.getIntrinsicWidth());

        /**
         * 第二步：初始化对齐偏移量
         */
        View playerProgressView = progressView.findViewById(R.id.player_progress_layout);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) playerProgressView.getLayoutParams();
        // Starting offsets taken from the layout and added to every later player or NPC margin in
        // setProgress.
        playerLeftMargin = params.leftMargin;
        params = (ViewGroup.MarginLayoutParams) progressView.findViewById(R.id.npc).getLayoutParams();
        npcLeftMargin = params.leftMargin;

        RelativeLayout npcProgressView = (RelativeLayout) progressView.findViewById(R.id.npc);
        switch (mRaceType) {
            case NORMAL:
                max = 6;
                break;
            case ELIMINATE:
                npcProgressView.getChildAt(5).setVisibility(View.GONE);
                break;
            case TIMING:
                npcProgressView.setVisibility(View.GONE);
                max = 0;
                break;
            default:
                // Any other race type makes the constructor throw.
                throw new RuntimeException("not find mRaceType=" + mRaceType);
        }
        playerProgressLayout = progressView.findViewById(R.id.player_progress_layout);
        progressViews = new View[max];
        for (int i = 0; i < max; i++)
            progressViews[i] = npcProgressView.getChildAt(i);


        /**
         * 淘汰赛单机模式
         */
        if (mRaceType == RaceType.ELIMINATE && carSetup.getSetup().mode == RaceMode.SINGLE) {
            // With max 5, repetitions is 7: NPC i receives (7 - (i + 1)) / 7, giving 6/7 down to
            // 2/7, and the player (-1) receives 1/7, so the values are staggered ahead of the
            // player.
            int repetitions = max + 2;
            for (int i = 0; i < max; i++)
                GameUiPoster.updateProgress((repetitions - (i + 1)) / (float) repetitions, i);
            GameUiPoster.updateProgress((repetitions - (max + 1)) / (float) repetitions, -1);
        }
        // Sets the player to 0 and, for NORMAL only, all six NPCs to 0; ELIMINATE NPC positions
        // come only from the updateProgress calls above.
        setupProgress(carSetup);
    }

    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest; 5 dp at density 1.5 gives 7.5 + 0.5 = 8 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * ELIMINATE and TIMING NPC markers are not touched here; the player marker is always set to 0.
     */
    private void setupProgress(CarSetup setup) {
        setProgress(0f, -1);
        switch (setup.getRaceType()) {
            case NORMAL:
                for (int i = 0; i < 6; i++)
                    setProgress(0f, i);
                break;
            case ELIMINATE:
            case TIMING:
                break;
            default:
                throw new RuntimeException("not find mRaceType=" + setup.getRaceType());
        }
    }

    /**
     * 将进度指示器置最低端
     */
    public void resetMargins() {
        // Sets raw margins of 0 and marginPx, without adding playerLeftMargin or npcLeftMargin as
        // setProgress does.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerProgressLayout.getLayoutParams();
        params.leftMargin = 0;
        playerProgressLayout.setLayoutParams(params);

        // 恢复NPC进度显示
        for (int i = 0; i < progressViews.length; i++) {
            params = (RelativeLayout.LayoutParams) progressViews[i].getLayoutParams();
            params.leftMargin = marginPx;
            progressViews[i].setLayoutParams(params);
        }
    }

    /**
     * @param progress [0..1]
     * @param index    -1: 玩家进度条
     */
    public void setProgress(float progress, int index) {
        // Progress is not clamped; for example progressWidth 400 and progress 0.5 give 200 px.
        int difMargin = (int) (progressWidth * progress);
        RelativeLayout.LayoutParams params;
        if (index == -1) {// 玩家
            params = (RelativeLayout.LayoutParams) playerProgressLayout.getLayoutParams();
            params.leftMargin = difMargin + playerLeftMargin;
            playerProgressLayout.setLayoutParams(params);
        } else {// NPC：最低限度靠左显示
            // An NPC at progress 0 is still placed at marginPx, for example 10 px at density 2.0.
            if (difMargin < marginPx) difMargin = marginPx;
            // index must be below progressViews.length, so in TIMING, where the array is empty,
            // any NPC index throws.
            params = (RelativeLayout.LayoutParams) progressViews[index].getLayoutParams();
            params.leftMargin = difMargin + npcLeftMargin;
            progressViews[index].setLayoutParams(params);
        }
    }

    /**
     * 隐藏或显示指定NPC的进度标记
     */
    public void setChildHidden(int index, boolean hidden) {
        // INVISIBLE keeps the marker's layout space, so the other markers' margins are unaffected.
        if (hidden)
            progressViews[index].setVisibility(View.INVISIBLE);
        else
            progressViews[index].setVisibility(View.VISIBLE);
    }

}
