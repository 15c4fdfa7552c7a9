/*
 * Serializable race parameters: the event, the cup, a mode that has only SINGLE, and one extra
 * integer.
 */
package com.telmevex.car.play.data;

import java.io.Serializable;

/**
* RaceSettings
*
* 比赛设置。
 */
public class RaceSettings implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 比赛模式
     */
    public enum RaceMode {
        SINGLE
    }

    /**
     *  赛事
     */
    public int event;
    /**
     * 杯赛
     */
    public int cup;
    /**
     * 模式
     */
    public RaceMode mode = RaceMode.SINGLE;

    /**
     * 额外信息
     */
    public int extra = 0;
    
    /**
     * extra is left out of this text.
     */
    @Override
    public String toString() {
    	return "模式: " + mode + "/杯赛: " + cup + "/赛事: " + event;
    }
}
