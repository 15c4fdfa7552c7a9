/*
 * Plays the race-start countdown on a transparent surface drawn above the game: four decoded
 * bitmaps shown in turn, each for 1000 ticks, with ticks advanced by 30 after each 30 ms sleep.
 * surfaceCreated starts one background thread running run(), guarded by started. That thread draws
 * each frame through drawFrame, waits on the class monitor while RaceActivity.paused is set, and
 * plays a sound and sets countdown when a stage first draws. After the last stage it posts UI work
 * that hides this view, signals the race start and enables controls. drawFrame is synchronized, so
 * a redraw from surfaceCreated cannot overlap the thread's drawing.
 */
package com.telmevex.car.view2d.game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.pokegame.moto.R;
import com.telmevex.car.main.ActivityLifecycle;
import com.telmevex.car.main.RaceActivity;
import com.telmevex.car.util.GameLauncher;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.gui.customview.ScreenScale;
import com.telmevex.woo3d.sound.SoundManager;
import com.telmevex.woo3d.debug.DebugLog;
import com.telmevex.woo3d.util.Logger;
import com.telmevex.woo3d.util.TimeUtil;

/**
 * 游戏开始倒计时
 */
public class GameThreadLock extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    private SurfaceHolder surfaceHolder;
    /**
     * After initView, screenWidth always holds the larger display dimension and screenHeight the
     * smaller.
     */
    private float screenWidth;
    private float screenHeight;

    private Matrix matrix;
    private Paint paint;

    Activity activity;
    /**
     * 标记位如果为true，说明该线程已经在运行中，无须再次启动
     */
    private volatile boolean started = false;
    /**
     * Shared by the countdown thread and surfaceCreated: frameTick / 1000 selects the stage
     * bitmap, and frameTick % 1000 is the position inside that stage, which drives the fade-in.
     */
    private volatile int frameTick = 0;

    private Bitmap[] starBitmaps;
    /**
     * Stage whose first frame was last handled; -1 means none, so the next drawn stage plays its
     * sound again.
     */
    private int lastStarIndex = -1;
    /**
     * Set to 1000 * (stage index + 1) when a stage first draws, for example 3000 at the third
     * stage; it is left at 4000 after GO.
     */
    public static int countdown;

    /**
     * Checks the flag only once; once it blocks on GameThreadLock.class it returns only after
     * something calls notify on that class monitor. An interrupt is printed and the countdown
     * continues.
     */
    private void waitIfRacePaused() {
        if (RaceActivity.paused) {
            synchronized (GameThreadLock.class) {
                DebugLog.log("view2d", "wait RaceActivity");
                try {
                    GameThreadLock.class.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public GameThreadLock(Activity activity) {
        super(activity);
        initView(activity);
    }

    private void initView(Activity activity) {
        this.surfaceHolder = getHolder();
        this.surfaceHolder.addCallback(this);
        paint = new Paint();
        this.screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        this.activity = activity;

//		screenWidth是否大于screenHeight
        if (screenWidth < screenHeight) {
            DebugLog.log("view2d", "start view width < height");
            float t = screenHeight;
            screenHeight = screenWidth;
            screenWidth = t;
        }
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Decodes at the bitmaps' own pixel size, so the ScreenScale factors in drawFrame are the
        // only scaling applied.
        opt.inScaled = false;

        // Array position is the stage index used by run(): entries 0 to 2 are the numbered stages
        // and entry 3 is GO.
        starBitmaps = new Bitmap[]{
                BitmapFactory.decodeResource(getResources(), R.drawable.game_star_3, opt),
                BitmapFactory.decodeResource(getResources(), R.drawable.game_star_2, opt),
                BitmapFactory.decodeResource(getResources(), R.drawable.game_star_1, opt),
                BitmapFactory.decodeResource(getResources(), R.drawable.game_star_go, opt),
        };
        // Together with setZOrderOnTop, the cleared areas show the game beneath.
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        setZOrderOnTop(true);
        this.matrix = new Matrix();
    }

    /**
     * Returns false when lockCanvas gives no canvas because the surface is not ready; run() uses
     * that to retry the stage's first frame.
     */
    private synchronized boolean drawFrame(Bitmap bitmap) {
        float scale = 1f;
        Canvas canvas = surfaceHolder.lockCanvas();
        if (canvas != null) {
            // CLEAR wipes the whole surface to transparent so the previous frame does not remain;
            // SRC then draws the bitmap with the paint's alpha.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPaint(paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            matrix.reset();

            float scalex = ScreenScale.getWidthScale(getContext());
            float scaley = ScreenScale.getHeightScale(getContext());
            // Falls from 1.0 at a stage's start towards 0; for example frameTick 1030 gives 1 -
            // 30/1000 = 0.97.
            float ptick = 1.0f - frameTick % 1000 / 1000.0f;
            // During the first 100 ticks of a stage, alpha rises from 0 and scale shrinks from 3x
            // towards 1x; at ptick 0.97, alpha is 0.03*10*255 = 76 and scale is 1 + 0.07*20 = 2.4.
            if (ptick > 0.9f) {
                paint.setAlpha((int) ((1.0f - ptick) * 10.0f * 255.0f));
                scale = 1.0f + (ptick - 0.9f) * 10.0f * 2.0f;
            } else {
                paint.setAlpha(255);
            }
            matrix.postScale(scalex * scale, scaley * scale);
            // Centres the scaled bitmap on the screen.
            float tx = (screenWidth - scalex * bitmap.getWidth() * scale) / 2.0f;
            float ty = (screenHeight - scaley * bitmap.getHeight() * scale) / 2.0f;
            matrix.postTranslate(tx, ty);
            canvas.drawBitmap(bitmap, matrix, paint);
            surfaceHolder.unlockCanvasAndPost(canvas);
            return true;
        }
        return false;
    }

    @Override
    public void run() {
        this.frameTick = 0;
        // Runs for 4 * 1000 ticks, which is 134 iterations of 30 ticks plus drawing time, roughly
        // four seconds.
        while (frameTick < starBitmaps.length * 1000) {
            int index = frameTick / 1000;
            waitIfRacePaused();
            boolean success = drawFrame(starBitmaps[index]);
            if (lastStarIndex != index) {
                lastStarIndex = index;
                // The sound and countdown value change only after a frame has really been drawn.
                if (success) {
                    switch (index) {
                        case 0:
                            SoundManager.getInstance().play(R.raw.motor, false);
                            SoundManager.getInstance().play(R.raw.three, false);
                            countdown = 1000;
                            break;
                        case 1:
                            SoundManager.getInstance().play(R.raw.two, false);
                            countdown = 2000;
                            break;
                        case 2:
                            SoundManager.getInstance().play(R.raw.one, false);
                            countdown = 3000;
                            break;
                        case 3:
                            SoundManager.getInstance().play(R.raw.go, false);
                            ActivityLifecycle.playGame3dMusic();
                            countdown = 4000;
                            break;
                    }
                } else {
                    // Moves back 30 so the += 30 below leaves frameTick where it was, and resets
                    // lastStarIndex so the stage's first frame and sound are retried. At 0 the
                    // clamp still lets the tick advance to 30.
                    frameTick -= 30;
                    lastStarIndex = -1;
                    if (frameTick < 0) {
                        frameTick = 0;
                    }
                }
            }

            TimeUtil.sleep(30);
            frameTick += 30;
        }
        // Clearing started lets a later surfaceCreated start the countdown again from tick 0.
        this.started = false;
        this.frameTick = 0;
        // The view and handler work is posted so it runs on the UI thread instead of this
        // background thread.
        post(new Runnable() {

            @Override
            public void run() {
                GameThreadLock.this.setVisibility(View.INVISIBLE);
                View noticeImage = activity.findViewById(R.id.notice_img);
                if (noticeImage != null) {
                    noticeImage.setVisibility(View.GONE);
                }
                GameLauncher.sendRaceStart();
                Game2DView.getInstance().enableControls();
                // Message what=1, arg1=1 is sent only when played is at most 1. Message 2
                // is always sent after it.
                if (GameDataManager.getInstance().played <= 1) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = 1;
                    Game2DView.getInstance().handler.sendMessage(msg);
                }
                Game2DView.getInstance().handler.sendEmptyMessage(2);
            }

        });
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.log("startView surface changed!");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.log("startView surface created!");
        Logger.log("start startViewDrawingThread");
        // A recreated surface while the thread is running only redraws the current stage (GO once
        // the loop has ended). The started flag prevents a second thread.
        if (started) {
            drawFrame(starBitmaps[Math.min(frameTick / 1000, starBitmaps.length - 1)]);
        } else {
            started = true;
            new Thread(this).start();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.log("startView surface destroyed!");
    }

}
