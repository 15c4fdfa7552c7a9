/*
 * Keeps a raw string-keyed map of camera settings that rejects duplicate keys.
 */
package com.telmevex.car.play.data;

import java.util.HashMap;

public class CameraConfigs {

	private HashMap configs;

	public CameraConfigs() {
		configs = new HashMap(4);
	}

	/**
	 * HashMap.get gives null for an unknown key.
	 */
	public CameraConfig getCamera(String key) {
		return (CameraConfig) configs.get(key);
	}

	public void addCamera(String key, CameraConfig camera) {
		if (configs.containsKey(key)){
            throw new RuntimeException("已经有一个同名的CameraConfig了！ : "+key );
		}else {
			configs.put(key, camera);
		}
	}

}
