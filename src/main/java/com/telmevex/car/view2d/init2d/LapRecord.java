package com.telmevex.car.view2d.init2d;

import java.io.Serializable;

public class LapRecord implements Serializable 
{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * bestTime holds the best rank, 0 if none yet. recordBestRank then accepts any rank, and after
	 * that only a strictly smaller one.
	 */
	private int bestTime;
	
	public int getBestTime() 
	{
		
		return bestTime;
	}
	
	private int lapNumber;
	
	public void setLapNumber(int lapNumber) 
	{
		
		this.lapNumber = lapNumber;
	}
	
	private long time;
	
	public void setTime(long time) 
	{
		this.time = time;
	}
	
	private int[] sectors;
	
	public void setSectors(int[] sectors) 
	{
		
		this.sectors = sectors;
	}
	
	public void setBestTime(int bestTime) 
	{
		
		this.bestTime = bestTime;
	}
	
	public int[] getSectors() 
	{
		
		return sectors;
	}
	
	public long getTime() 
	{
		
		return time;
	}
}
