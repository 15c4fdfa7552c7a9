/*
 * Holds one tire's id, model, name and bone name, as filled from a tire element.
 */
package com.telmevex.car.play.data;

public class TireConfig {

    public int tireId;
    public String tireModel;
    public String tireName;
    public String boneName;
    
    final CarConfig car;
    
	public TireConfig(CarConfig car) {
		this.car = car;
	}

}
