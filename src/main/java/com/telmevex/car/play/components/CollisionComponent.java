/*
 * Holds an entity's collision size and its per-frame contact results. computeBounds reads the
 * mesh's axis-aligned box, laid out as min/max pairs for x, y and z, and sets either a sphere
 * radius or ellipsoid half-extents. Nothing here sets the contact flags to true; clearState resets
 * them and the contact vectors while keeping the size values.
 */
package com.telmevex.car.play.components;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.Component.ComponentType;

public class CollisionComponent extends Component {

    public enum CollisionShape {
        SPHERICAL, ELLIPSOID
    }
    
    public float radius;
    public boolean collidedForward;
    public boolean collidedBackward;
    public SimpleVector boundingBox = new SimpleVector();
    public SimpleVector contactPoint = new SimpleVector();
    public SimpleVector contactNormal = new SimpleVector();
    
    public boolean collidedLeft = false;
    public boolean collidedRight = false;
    public boolean landed = false;
    public boolean wasAirborne = false;
    /**
     * Per-axis padding added to the ellipsoid half-extents; it must be set before computeBounds
     * for it to count.
     */
    public SimpleVector margin = new SimpleVector();

    private void fitBoundingBox(final Object3D object) {
        float[] boundingBoxCoords = object.getMesh().getBoundingBox();

        float deltaX = boundingBoxCoords[1] - boundingBoxCoords[0];
        float deltaY = boundingBoxCoords[3] - boundingBoxCoords[2];
        float deltaZ = boundingBoxCoords[5] - boundingBoxCoords[4];

        // Half-extent plus one unit plus margin: x from -10 to 30 with margin.x 2 gives 20 + 1 + 2
        // = 23.
        boundingBox.x = deltaX / 2 + 1 + margin.x;
        boundingBox.y = deltaY / 2 + 1 + margin.y;
        boundingBox.z = deltaZ / 2 + 1 + margin.z;
    }
    
    private void computeRadius(Object3D object) {
        float[] boundingBoxCoords = object.getMesh().getBoundingBox();

        float dx = boundingBoxCoords[1] - boundingBoxCoords[0];
        float dy = boundingBoxCoords[3] - boundingBoxCoords[2];
        float dz = boundingBoxCoords[5] - boundingBoxCoords[4];

        float size = dx;

        // half of the largest extent
        if (!(size > dy)) {
            size = dy;
        }
        if (!(size > dz)) {
            size = dz;
        }
        radius = size * 0.5f;
    }

    @Override
    public ComponentType getType() {
        return ComponentType.COLLISION;
    }

    public void computeBounds(Object3D object, CollisionShape shape) {
        // Only the chosen shape's values are recomputed; the other shape keeps whatever it held
        // before.
        switch(shape) {
        case SPHERICAL:
            computeRadius(object);
            break;
        case ELLIPSOID:
            fitBoundingBox(object); 
            break;
        }
    }
    
    /**
     * Clears the contact point, normal and flags only. radius, boundingBox and margin are kept.
     */
    public void clearState() {
        contactPoint.set(0, 0, 0);
        contactNormal.set(0, 0, 0);
        
        collidedForward = false;
        collidedBackward = false;
        wasAirborne = false;

        collidedLeft = false;
        landed = false;
        collidedRight = false;
    }
}
