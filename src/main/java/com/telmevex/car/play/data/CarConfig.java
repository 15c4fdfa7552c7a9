/*
 * Holds one car's tuning values, model, texture and tire list as public mutable fields.
 * ConfigLoader builds one per car element, and CarConfigs hands out copies made through the copy
 * constructor.
 */
package com.telmevex.car.play.data;

import com.threed.jpct.SimpleVector;

public class CarConfig {

    public int index;
    public float speed;
    public float acc;
    public float rotation;
    public SimpleVector vector;
    public boolean aiControlled;
    public String model;
    public String texture;
    public float enAcc;
    public float enRotation;
    public float enSpeed;
    public float mass;
    	
    /**
     * When this is 0 ConfigLoader leaves tires null, so the tire getters below must not be called.
     */
    public int tireCount = 0;
    public TireConfig[] tires;
    
    public CarConfig() {
    }
    
    /**
     * Scalar fields are copied, but vector and tires are assigned by reference, so changes to that
     * vector or to the tire array still reach the source config.
     */
    public CarConfig(CarConfig config) {
        this.speed = config.speed;
        this.acc = config.acc;
        this.vector = config.vector;
        this.rotation = config.rotation;
        this.aiControlled = config.aiControlled;
        this.model = config.model;
        this.texture = config.texture;
        this.enAcc = config.enAcc;
        this.enRotation = config.enRotation;
        this.enSpeed = config.enSpeed;
        this.mass = config.mass;
        this.tireCount = config.tireCount;
        this.tires = config.tires;
    }

    public CarConfig(String model, String texture, float speed, float acc, float rotation,
                     SimpleVector vector, boolean aiControlled, float enAcc, float enRotation,
                     float enSpeed, float mass, int tireCount, TireConfig[] tires) {
        this.speed = speed;
        this.acc = acc;
        this.vector = vector;
        this.rotation = rotation;
        this.aiControlled = aiControlled;

        this.model = model;
        this.texture = texture;
        this.enAcc = enAcc;
        this.enRotation = enRotation;
        this.enSpeed = enSpeed;
        this.mass = mass;
        this.tireCount = tireCount;
        this.tires = tires;
    }

    /**
     * tireIndex must lie in 0..tireCount-1; a slot that no tire element filled holds null.
     */
    public String getTireModel(int tireIndex) {
        return tires[tireIndex].tireModel;
    }

    public String getTireName(int tireIndex) {
        return tires[tireIndex].tireName;
    }
    

    public String getBoneName(int tireIndex) {
        return tires[tireIndex].boneName;
    }
    
    
    
}
