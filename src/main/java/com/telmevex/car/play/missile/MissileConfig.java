/*
 * Mutable holder for one missile's slot index, enabled flag, attacker, target and callback.
 */
package com.telmevex.car.play.missile;

import com.telmevex.woo3d.entity.Entity;

public class MissileConfig {
	public int index = -1;
	public boolean enabled = true;
	public Entity attacker;   //攻击者
	public Entity target;    //飞弹目标
	public MissileListener listener;   //回调
}
