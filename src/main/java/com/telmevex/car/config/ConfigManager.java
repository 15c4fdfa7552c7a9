/*
 * Holds one process-wide run configuration behind getInstance. setCarConfig swaps in a whole new
 * object, so references fetched earlier keep reading the old one. Only lowMemory has a setter in
 * this class; the other fields get their values with the object that is installed.
 */
package com.telmevex.car.config;

import java.io.Serializable;

/**
 * 运行配置。Serializable, because GameData carries it into the race process, where
 * setCarConfig installs it.
 */
public class ConfigManager implements Serializable {
	/**
	 * Kept fixed, so a copy written in one process reads back in another process built from the
	 * same class.
	 */
	private static final long serialVersionUID = 1L;

	private static ConfigManager instance = new ConfigManager();

	/** 画质: -3, -2 or -1 render at 25, 50 or 75 % of the screen; 0 at full size. */
	private int videoQuality;
	/** 使用SD卡资源 */
	private boolean sdResources;
	private boolean lowMemory;
	/** 性能监控窗口 */
	private boolean profiling;
	/** 比赛在独立进程中运行 */
	private boolean newProcess;

	public static ConfigManager getInstance() {
		return instance;
	}

	public static void setCarConfig(ConfigManager config) {
		instance = config;
	}

	public int getVideoQuality() {
		return videoQuality;
	}

	public boolean useSdResources() {
		return sdResources;
	}

	public void setLowMemory(boolean lowMemory) {
		this.lowMemory = lowMemory;
	}

	public boolean isProfilingEnabled() {
		return profiling;
	}

	public boolean isNewProcessEnabled() {
		return newProcess;
	}
}
