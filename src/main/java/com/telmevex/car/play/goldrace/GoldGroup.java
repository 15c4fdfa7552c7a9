/*
 * Builds a line of gold items, each a scaled copy of the "gold" model, spaced along z and parented
 * to one dummy root, so translating the root moves the whole line. The bulk setters apply the same
 * change to every item's model. destroy must be the last call: it detaches each item from the
 * world and the listener, then nulls both items and root.
 */
package com.telmevex.car.play.goldrace;

import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;
import com.telmevex.woo3d.resource.Res;
import com.telmevex.woo3d.util.AnimationManager;
import com.telmevex.woo3d.util.Logger;

public class GoldGroup {
	private GoldItem[] items;
	private Object3D root;
	
	public GoldGroup(int resolution, float modelScale, float spacing, int value) {
		items = new GoldItem[resolution];
		Object3D goldModel = (Object3D) Res.models.get("gold");
		Logger.log("gold position: " + goldModel.getTransformedCenter());
		root = Object3D.createDummyObj();
		for(int i = 0; i < resolution; i++) {
			items[i] = GoldItem.create(modelScale, value);
			// Item i sits at i * spacing along z relative to the root. For example, resolution 3
			// with spacing 10 gives z offsets of 0, 10 and 20.
			items[i].translate(0, 0, i * spacing);
			// GoldItem.addChild calls addParent on the model, so this makes root the parent of the
			// item's model.
			items[i].addChild(root);
		}
	}
	
	public void resetAll() {
		for(GoldItem i : items) {
			i.getModel().clearRotation();
		}
	}
	
	public void setScale(float modelScale) {
		for(GoldItem i : items) {
			i.setScale(modelScale);
		}
	}
	
	public void translate(float x, float y, float z) {
		root.translate(x, y, z);
	}
	
	public void setCollisionId(int collisionId) {
		for(GoldItem i : items) {
			i.getModel().setCollisionMode(collisionId);
		}
	}
	
	public void setActiveCount(int count, boolean active) {
		// A count above the array length is clamped to it, and a count of zero or less changes
		// nothing. Items from index count onward keep their visibility.
		if(count >= items.length) {
			count = items.length;
		}
		for(int i = 0; i < count; i++) {
			items[i].getModel().setVisibility(active);
		}
	}
	
	public void setListener(CollisionListener listener) {
		for(GoldItem i : items) {
			i.getModel().addCollisionListener(listener);
		}
	}
	
	public void removeFromWorld(World world) {
		for(GoldItem i : items) {
			world.addObject(i.getModel());
		}
	}
	
	public void destroy(World world, CollisionListener listener) {
		AnimationManager.checkNotNull(items);
		for(GoldItem i : items) {
			AnimationManager.checkNotNull(i);
			i.detach(world, listener);
		}
		items = null;
		root = null;
	}
	
	public void setCollidable(boolean collidable) {
		for(GoldItem i : items) {
			i.getModel().setVisibility(collidable);
		}
	}
	
	public void updateRoot() {
		// Clears only the root's translation; each item's own offsets stay unchanged.
		root.clearTranslation();
	}
	
	public void setAllValues(int value) {
		for(GoldItem i : items) {
			i.setValue(value);
		}
	}
	
	public GoldItem[] getItems() {
		return items;
	}
	
	public Object3D getRoot() {
		return root;
	}
}
