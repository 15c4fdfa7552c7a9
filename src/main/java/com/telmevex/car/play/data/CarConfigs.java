/*
 * Wraps the loaded car table, indexed by car slot, and answers lookups by car and tire index.
 */
package com.telmevex.car.play.data;

public final class CarConfigs {

    private CarConfig[] cars;
    
    public CarConfigs(CarConfig[] cars) {
        this.cars = cars;
    }


    /**
     * Returns a new CarConfig so callers can change its scalar fields without touching the table;
     * the vector and tire array are still shared.
     */
    public CarConfig getCarCopy(int index) {
        return new CarConfig(cars[index]);
    }

    public String getTireName(int carIndex, int tireIndex) {
        return cars[carIndex].getTireName(tireIndex);
    }

    /**
     * Returns the stored array itself, so any change to it affects later lookups.
     */
    public TireConfig[] getTires(int carIndex) {
        return cars[carIndex].tires;
    }

    public String getBoneName(int carIndex, int tireIndex) {
        return cars[carIndex].getBoneName(tireIndex);
    }
    
    public String getModel(int carIndex) {
        return cars[carIndex].model;
    }

    public String getTireModel(int carIndex, int tireIndex) {
         return cars[carIndex].getTireModel(tireIndex);
    }

    public String getTexture(int carIndex) {
        return cars[carIndex].texture;
    }
    
    

   

    public int getTireCount(int carIndex) {
        return cars[carIndex].tireCount;
    }
}
