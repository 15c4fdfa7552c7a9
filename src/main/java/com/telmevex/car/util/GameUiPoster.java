package com.telmevex.car.util;

import com.telmevex.car.view2d.game.Game2DView;
import com.telmevex.woo3d.util.MessageHandler;

/**
 * 在UI线程上更新游戏2D界面。
 */
public class GameUiPoster {
	/**
	 * Every method posts to the shared handler so that Game2DView is only touched on that
	 * handler's thread. hasInstance is checked when the runnable runs, not when it is posted, so
	 * if the view is gone by then the update is dropped. Non-delayed posts run in call order, so a
	 * later value overwrites an earlier one.
	 */
	public static void notifyGameUpdate() {
		MessageHandler.handler.post(new Runnable() {
			@Override
			public void run() {
				if (Game2DView.hasInstance()) {
					Game2DView.getInstance().showRaceView();
				}
			}
		});
	}
	
	public static void setGameFloatValue (final float v, final int type_) {
		MessageHandler.handler.post(new Runnable() {
			@Override
			public void run() {
				if (Game2DView.hasInstance()) {
					Game2DView.getInstance().updateProgress(v, type_);
				}
			}
		});
	}
	
	public static void setGameIntValue (final int v) {
		MessageHandler.handler.post(new Runnable() {
			@Override
			public void run() {
				if (Game2DView.hasInstance()) {
					Game2DView.getInstance().showSpeed(v);
				}
			}
		});
	}
	
	public static void setGamePair (final int myRank, final int rankingSize) {
		MessageHandler.handler.post(new Runnable() {
			@Override
			public void run() {
				if (Game2DView.hasInstance()) {
					Game2DView.getInstance().setRankText(myRank, rankingSize);
				}
			}
		});
	}
	
	public static void setGameLongValue (final int type_, final long value_) {
		MessageHandler.handler.post(new Runnable() {
			@Override
			public void run() {
				if (Game2DView.hasInstance()) {
					Game2DView.getInstance().updateItemCooldown(type_, value_);
				}
			}
		});
	}
	
	public static void setGameFlag (final int flagType_, final boolean flag) {
		MessageHandler.handler.post(new Runnable() {
			@Override
			public void run() {
				if (Game2DView.hasInstance()) {
					Game2DView.getInstance().updateProgressFlag(flagType_, flag);
				}
			}
		});
	}
	
	public static void setGameTimedValue (final long v, final int type_) {
		MessageHandler.handler.post(new Runnable() {
			@Override
			public void run() {
				if (Game2DView.hasInstance()) {
					Game2DView.getInstance().updateTimer(v, type_);
				}
			}
		});
	}
	
	public static void setGameText (final String v) {
		MessageHandler.handler.post(new Runnable() {
			@Override
			public void run() {
				if (Game2DView.hasInstance()) {
					Game2DView.getInstance().showTaskText(v);
				}
			}
		});
	}
	
	public static void setGameFlags (final boolean v1, final boolean v2) {
		MessageHandler.handler.post(new Runnable() {
			@Override
			public void run() {
				if (Game2DView.hasInstance()) {
					Game2DView.getInstance().setTimeFlash(v1, v2);
				}
			}
		});
	}

	/**
	 * The stage shown is one higher than the argument. For example, stage 0 is set as 1.
	 */
	public static void advanceStage(final int stage) {
		MessageHandler.handler.post(new Runnable() {
			@Override
			public void run() {
				if (Game2DView.hasInstance()) {
					Game2DView.getInstance().checkLastGroup(stage + 1);
				}
			}
		});
	}

	/**
	 * 延迟200毫秒后通知2D界面。
	 */
	public static void scheduleStage(final int stage) {
		// Because of the delay, updates posted through the other methods shortly after this call
		// run before it.
		MessageHandler.handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (Game2DView.hasInstance()) {
					Game2DView.getInstance().showEliminated(stage);
				}
			}
		}, 200L);
	}

	public static void setStageA(final int stage) {
		MessageHandler.handler.post(new Runnable() {
			@Override
			public void run() {
				if (Game2DView.hasInstance()) {
					Game2DView.getInstance().refreshItemCount(stage);
				}
			}
		});
	}

	public static void setStageB(final int stage) {
		MessageHandler.handler.post(new Runnable() {
			@Override
			public void run() {
				if (Game2DView.hasInstance()) {
					Game2DView.getInstance().setFragmentId(stage);
				}
			}
		});
	}

	public static void setStageC(final int stage) {
		MessageHandler.handler.post(new Runnable() {
			@Override
			public void run() {
				if (Game2DView.hasInstance()) {
					Game2DView.getInstance().setGoldNum(stage);
				}
			}
		});
	}

	public static void setStageD(final int stage) {
		MessageHandler.handler.post(new Runnable() {
			@Override
			public void run() {
				if (Game2DView.hasInstance()) {
					Game2DView.getInstance().showSpeed(stage);
				}
			}
		});
	}

	public static void setStageE(final int stage) {
		MessageHandler.handler.post(new Runnable() {
			@Override
			public void run() {
				if (Game2DView.hasInstance()) {
					Game2DView.getInstance().setStageIndex(stage);
				}
			}
		});
	}
}
