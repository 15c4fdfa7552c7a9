package com.telmevex.car.view2d.model;

/**
 * 汽車相關信息
 */
public class CarInfo {

    // 車等級
    private int level;

    // 名稱
    private String name;

    // 功率
    private int power;

    // 刹車
    private int brake;

    // 抓地
    private int grip;

    // 最大速度
    private int speed;

    // 描述
    private String description;

    // 操作難度
    private int handling;

    // 加速度
    private int acceleration;

    /**
     * @return the level
     */
    public int getLevel() {
        // All fields start at 0 or null, and the setters store values as given, with no range or
        // null checks.
        return level;
    }

    /**
     * @param level the level to set
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        // getName returns null until this is called.
        this.name = name;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param power the power to set
     */
    public void setPower(int power) {
        this.power = power;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the power
     */
    public int getPower() {
        return power;
    }

    /**
     * @param brake the brake to set
     */
    public void setBrake(int brake) {
        this.brake = brake;
    }

    /**
     * @return the brake
     */
    public int getBrake() {
        return brake;
    }

    /**
     * @param grip the grip to set
     */
    public void setGrip(int grip) {
        this.grip = grip;
    }

    /**
     * @return the grip
     */
    public int getGrip() {
        return grip;
    }

    /**
     * @param speed the speed to set
     */
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param handling the handling to set
     */
    public void setHandling(int handling) {
        this.handling = handling;
    }

    /**
     * @return the speed
     */
    public int getSpeed() {
        // No unit or range is enforced for any of the stats here.
        return speed;
    }

    /**
     * @param acceleration the acceleration to set
     */
    public void setAcceleration(int acceleration) {
        this.acceleration = acceleration;
    }

    /**
     * @return the handling
     */
    public int getHandling() {
        return handling;
    }

    /**
     * @return the acceleration
     */
    public int getAcceleration() {
        return acceleration;
    }


}
