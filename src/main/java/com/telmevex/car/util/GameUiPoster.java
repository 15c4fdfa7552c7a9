/*
 * Passes game updates to Game2DView on the thread of MessageHandler.handler, which must be set
 * before any call. Each method posts a Runnable that checks Game2DView.hasInstance() when it runs,
 * not when it is posted, so updates that arrive after the view is gone are dropped. Arguments are
 * captured as final values at post time. Every method posts at once except showEliminatedLater,
 * which waits 200 ms.
 */
package com.telmevex.car.util;

import com.telmevex.car.view2d.game.Game2DView;
import com.telmevex.woo3d.util.MessageHandler;

/**
 * 在UI线程上更新游戏2D界面。
 */
public class GameUiPoster {
	public static void showRaceView() {
		// Carries no data; if the view is absent when the Runnable runs, the call is lost.
		MessageHandler.handler.post(new Runnable() {
			@Override
			public void run() {
				if (Game2DView.hasInstance()) {
					Game2DView.getInstance().showRaceView();
				}
			}
		});
	}
	
	public static void updateProgress(final float progress, final int index) {
		MessageHandler.handler.post(new Runnable() {
			@Override
			public void run() {
				if (Game2DView.hasInstance()) {
					Game2DView.getInstance().updateProgress(progress, index);
				}
			}
		});
	}
	
	/**
	 * Each speed update queues its own Runnable, and the handler runs them in posting order.
	 */
	public static void showSpeed(final int speed) {
		MessageHandler.handler.post(new Runnable() {
			@Override
			public void run() {
				if (Game2DView.hasInstance()) {
					Game2DView.getInstance().showSpeed(speed);
				}
			}
		});
	}
	
	/**
	 * Both values pass through as given, with no check here that myRank lies within rankingSize.
	 */
	public static void setRankText(final int myRank, final int rankingSize) {
		MessageHandler.handler.post(new Runnable() {
			@Override
			public void run() {
				if (Game2DView.hasInstance()) {
					Game2DView.getInstance().setRankText(myRank, rankingSize);
				}
			}
		});
	}
	
	public static void updateItemCooldown(final int type, final long cooldownMillis) {
		MessageHandler.handler.post(new Runnable() {
			@Override
			public void run() {
				if (Game2DView.hasInstance()) {
					Game2DView.getInstance().updateItemCooldown(type, cooldownMillis);
				}
			}
		});
	}
	
	public static void updateProgressFlag(final int flagType, final boolean flag) {
		MessageHandler.handler.post(new Runnable() {
			@Override
			public void run() {
				if (Game2DView.hasInstance()) {
					Game2DView.getInstance().updateProgressFlag(flagType, flag);
				}
			}
		});
	}
	
	/**
	 * Time and speed are posted together, so the view receives both in one UI-thread call.
	 */
	public static void updateTimer(final long time, final int speed) {
		MessageHandler.handler.post(new Runnable() {
			@Override
			public void run() {
				if (Game2DView.hasInstance()) {
					Game2DView.getInstance().updateTimer(time, speed);
				}
			}
		});
	}
	
	public static void showTaskText(final String text) {
		MessageHandler.handler.post(new Runnable() {
			@Override
			public void run() {
				if (Game2DView.hasInstance()) {
					Game2DView.getInstance().showTaskText(text);
				}
			}
		});
	}
	
	public static void setTimeFlash(final boolean is10s, final boolean isNetOk) {
		MessageHandler.handler.post(new Runnable() {
			@Override
			public void run() {
				if (Game2DView.hasInstance()) {
					Game2DView.getInstance().setTimeFlash(is10s, isNetOk);
				}
			}
		});
	}

	/**
	 * The rank checked is one higher than the argument. For example, place 0 is checked as 1.
	 */
	public static void checkLastGroup(final int place) {
		MessageHandler.handler.post(new Runnable() {
			@Override
			public void run() {
				if (Game2DView.hasInstance()) {
					Game2DView.getInstance().checkLastGroup(place + 1);
				}
			}
		});
	}

	/**
	 * 延迟200毫秒后通知2D界面。
	 */
	public static void showEliminatedLater(final int rank) {
		// The instance check runs after the delay, so a view removed during the 200 ms receives
		// nothing.
		MessageHandler.handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (Game2DView.hasInstance()) {
					Game2DView.getInstance().showEliminated(rank);
				}
			}
		}, 200L);
	}

	/**
	 * Only the item type is sent; no count travels with it.
	 */
	public static void refreshItemCount(final int type) {
		MessageHandler.handler.post(new Runnable() {
			@Override
			public void run() {
				if (Game2DView.hasInstance()) {
					Game2DView.getInstance().refreshItemCount(type);
				}
			}
		});
	}

	public static void setFragmentId(final int id) {
		MessageHandler.handler.post(new Runnable() {
			@Override
			public void run() {
				if (Game2DView.hasInstance()) {
					Game2DView.getInstance().setFragmentId(id);
				}
			}
		});
	}

	public static void setGoldNum(final int gold) {
		MessageHandler.handler.post(new Runnable() {
			@Override
			public void run() {
				if (Game2DView.hasInstance()) {
					Game2DView.getInstance().setGoldNum(gold);
				}
			}
		});
	}

	/**
	 * As with the other posts, a value sent before the view exists is not replayed later.
	 */
	public static void setStageIndex(final int stageIndex) {
		MessageHandler.handler.post(new Runnable() {
			@Override
			public void run() {
				if (Game2DView.hasInstance()) {
					Game2DView.getInstance().setStageIndex(stageIndex);
				}
			}
		});
	}
}
