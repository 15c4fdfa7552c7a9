/*
 * Tracks a vehicle's progress round a closed loop of TrackPoint waypoints. updateProgress reads
 * the car model's transformed center, advances past each waypoint within 360 units, and counts a
 * lap whenever the index wraps. It then stores a 0..1 progress toward the current target, which
 * computePosition uses to blend nearby waypoints and their control points. setWaypoints must come
 * before reset, updateProgress or the getters, and onAttach must run before updateProgress because
 * it caches the model.
 */
package com.telmevex.car.play.components;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.TrackPoint;
import com.telmevex.woo3d.util.AnimationManager;
import com.telmevex.woo3d.entity.CarEntity;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.Entity;

public class WaypointComponent extends Component {
    private static SimpleVector tmpVectorA = new SimpleVector(); 
    private static SimpleVector tmpVectorB = new SimpleVector(); 
    
    protected TrackPoint[] waypoints;
    private int index;
    private int prevIndex;
    private float progress;
    private int laps;
    private Object3D model;
    private SimpleVector offset = SimpleVector.create();

    /**
     * Adds step, which must be below the waypoint count, then wraps index and prevIndex (the slot
     * behind it) modulo the count, counting a lap when the unwrapped index reaches the count; e.g.
     * with 10 waypoints and index 9, one step gives index 0, prevIndex 9 and one more lap.
     */
    private void advanceBy(int step) {
        int count = waypoints.length;
        AnimationManager.assertTrue(step < count);
        index += step;
        prevIndex = index-1;
        if (index >= count) {
            laps++;
        }
        index %= count;
        prevIndex %= count;
    }
    
    private void advance() {
        advanceBy(1);
    }

    public TrackPoint getWaypoint(int index) {
        return waypoints[index];
    }

    @Override
    public ComponentType getType() {
        return ComponentType.WAYPOINT;
    }

    // 在相邻路点之间按progress插值计算位置
    public void computePosition(int index, SimpleVector result) {
        // index0 is the waypoint before the given index, index1 the one before that, and index2
        // and index3 the next two after index0.
        int index0 = TrackPoint.prevIndex(index, getCount());
        int index1 = TrackPoint.prevIndex(index0, getCount());
        int index2 = TrackPoint.nextIndex(index0, getCount());
        int index3 = TrackPoint.nextIndex(index2, getCount());
        TrackPoint p0 = getWaypoint(index0);
        TrackPoint p1 = getWaypoint(index1);
        TrackPoint p2 = getWaypoint(index2);
        TrackPoint p3 = getWaypoint(index3);
        if (result != null) {
            if (progress >= 0 && progress <= 1) {
                // The first pass goes from p3 toward its previous control point by pc10/pc1, then
                // from p0 toward that point by pc12/pc1; the second does the same with p1's next
                // control point and p2, using pc21/pc2 and pc01/pc2; the two points are then
                // averaged.
                float pc10 = p2.getLength()*progress+p3.getLength();
                float pc01 = p2.getLength()*progress;
                float pc12 = p2.getLength()*(1-progress);
                float pc21 = p2.getLength()*(1-progress)+p0.getLength();
                float pc1 = p3.getLength()+p2.getLength();
                float pc2 = p2.getLength()+p0.getLength();
                result.set(p3.getPrevControl());
                result.sub(p3.getPosition());
                result.scalarMul(pc10/pc1);
                result.add(p3.getPosition());
                result.sub(p0.getPosition());
                result.scalarMul(pc12/pc1);
                result.add(p0.getPosition());
                // The first point is kept in x, y, z because the second pass overwrites result.
                float x = result.x;
                float y = result.y;
                float z = result.z;
                result.set(p1.getNextControl());
                result.sub(p1.getPosition());
                result.scalarMul(pc21/pc2);
                result.add(p1.getPosition());
                result.sub(p2.getPosition());
                result.scalarMul(pc01/pc2);
                result.add(p2.getPosition());
                result.set(x+result.x,y+result.y,z+result.z);
                result.scalarMul(0.5f);
            } else if (progress > 1) {
                result.set(p0.getPosition());
            } else {
                result.set(p2.getPosition());
            }
        }
    }

    @Override
    protected void onAttach(Entity entity) {
        super.onAttach(entity);
        // The MODEL3D component is cast to CarEntity, and its Object3D is cached so updateProgress
        // can read the car's transformed center.
        CarEntity vehiclecar =(CarEntity) getComponent(ComponentType.MODEL3D);
        model =vehiclecar.getObject3D();
    }
    
    public void setWaypoints(TrackPoint[] waypoints) {
        AnimationManager.checkNotNull(waypoints);
        this.waypoints = waypoints;
        reset();
    }

    @Override
    public void reset() {
        index = 0;
        // The waypoint behind index 0 is the last one, closing the loop; reset reads waypoints, so
        // they must already be set.
        prevIndex = waypoints.length-1;
        laps = 0;
    }

    public int getPrevIndex() {
        return prevIndex;
    }

    public TrackPoint getPrevWaypoint() {
        return waypoints[getPrevIndex()];
    }
    
    public int getCount() {
        return waypoints.length;
    }
    
    public int getIndex() {
        return index;
    }

    public TrackPoint getCurrentWaypoint() {
        return waypoints[index];
    }
    
    public int getLaps() {
        return laps;
    }

    public int getSize() {
        return waypoints.length;
    }

    public TrackPoint[] getWaypoints() {
        return waypoints;
    }
    
    public void updateProgress() {
        SimpleVector carposition = model.getTransformedCenter();//车的位置
       
        float d;
        // Several waypoints can be passed in one call: the loop keeps advancing while the current
        // target is within 360 units (129600 is 360 squared) and stops at the first farther one.
        for (;;) {
            // 计算从目标点到车的距离的平方d
            TrackPoint target = getCurrentWaypoint();
            offset.set(target.getPosition());
            offset.sub(carposition);
            d = offset.x*offset.x+offset.y*offset.y+offset.z*offset.z;
            //如果距离<360，advance()方法将移动WaypointComponent中的index和prevIndex
            if (d < 129600) {
                advance();
            } else {
                // progress is 1 at 360 units and falls to 0 at 360 + getLength() units or farther.
                // For example, a distance of 460 with getLength() of 200 gives 1 - 0.5 = 0.5.
                progress = 1-Math.max(0, Math.min(1,((float) Math.sqrt(d)-360 )/getPrevWaypoint().getLength()));
                break;
                
            }
        }
    }
}
