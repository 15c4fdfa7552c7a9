package com.telmevex.car.view2d.init2d;

import java.io.Serializable;
import java.util.List;

public class CarRecord implements Serializable 
{
	
	private static final long serialVersionUID = 1L;
	
	private int id;/** 载具id **/
	private boolean finished;/** 载具是否结束记录 **/
	public boolean getFinished()
	{
		return finished;
	}
	
	/**
	 * Holds LapRecord entries indexed by lap number minus one, as GameDataManager.recordBestRank
	 * reads them.
	 */
	private List<LapRecord> laps;
	
	public int getId() 
	{
		
		return id;
	}
	
	public void setId(int id) 
	{
		this.id = id;
	}
	
	public void setLaps(List<LapRecord> laps) 
	{
		
		this.laps = laps;
	}
	
	public List<LapRecord> getLaps() 
	{
		
		return laps;
	}

	public void setFinished(boolean bool) 
	{
		finished  = bool;
	}
}
