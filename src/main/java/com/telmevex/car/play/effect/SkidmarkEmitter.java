/*
 * One pooled skidmark clone, hidden until place moves it. place aligns the clone with the car,
 * offsets it from the trail point by 9 units per wheel index along its x axis and 2.5 units back
 * along y, then shows it.
 */
package com.telmevex.car.play.effect;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.util.CarUtil;
import com.telmevex.woo3d.resource.Res;

class SkidmarkEmitter {
    
    Object3D skidmarkObject;
    
    public SkidmarkEmitter() {
        Object3D skidmark = (Object3D) Res.objects.get("car_skidmark");
        skidmarkObject = CarUtil.cloneWithTransform(skidmark, true, true);

        skidmarkObject.setTransparency(255);
        skidmarkObject.setVisibility(false);
        skidmarkObject.setTransparency(255);
    }

    public void place(int wheel, Object3D attached, SimpleVector place) {
        skidmarkObject.align(attached);
        
        SimpleVector direction = skidmarkObject.getYAxis();
        SimpleVector axis = skidmarkObject.getXAxis();

        axis.scalarMul(9 * wheel);
        direction.scalarMul(-2.5f);
        
        SimpleVector skidPlace = new SimpleVector(place);
        skidPlace.add(axis);
        skidPlace.add(direction);
        // translate is relative, so subtracting the current center places the center exactly at
        // skidPlace.
        skidPlace.sub(skidmarkObject.getTransformedCenter());
        
        skidmarkObject.translate(skidPlace);
        skidmarkObject.setVisibility(true);
    }
}
