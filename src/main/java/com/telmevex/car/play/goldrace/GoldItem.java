/*
 * Wraps one gold model and its integer value, and mirrors the value into the model's user object,
 * which PrizeTracker reads when the gold is collected. The constructor, setScale and reset each
 * lift the model by half its height plus 0.5 in y. detach removes the model from the world and the
 * listener and nulls it, so later calls that use the model fail.
 */
package com.telmevex.car.play.goldrace;

import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;
import com.telmevex.car.util.CarUtil;
import com.telmevex.woo3d.resource.Res;

public class GoldItem {
	private Object3D model;
	private int value;
	
	private GoldItem(Object3D model, int value) {
		this.model = model;
		this.value = value;
		// Must stay an Integer equal to value, because PrizeTracker casts the user object to
		// Integer on each pickup.
		model.setUserObject(Integer.valueOf(value));
		model.translate(0.0f, getHeight() / 2 + 0.5f, 0.0f);
	}
	
	public static GoldItem create(float modelScale, int value) {
		Object3D goldModel = (Object3D) Res.models.get("gold");
		goldModel = CarUtil.cloneWithTransform(goldModel, true, true);
		goldModel.scale(modelScale);
		return new GoldItem(goldModel, value);
	}
	
	public float getHeight() {
		return CarUtil.getHeight(model);
	}
	
	/**
	 * The first call subtracts getTranslation().y. The second adds half the new height plus 0.5,
	 * measured after rescaling.
	 */
	public void setScale(float modelScale) {
		model.scale(modelScale);
		model.translate(0.0f, -model.getTranslation().y, 0.0f);
		model.translate(0.0f, getHeight() / 2 + 0.5f, 0.0f);
	}
	
	public void setValue(int value) {
		this.value = value;
		model.setUserObject(Integer.valueOf(value));
	}
	
	/**
	 * x and y are ints, so only whole-number offsets fit there, while z accepts fractions.
	 */
	public void translate(int x, int y, float z) {
		model.translate(x, y, z);
	}
	
	public void addChild(Object3D root) {
		model.addParent(root);
	}
	
	public void detach(World world, CollisionListener listener) {
		model.removeCollisionListener(listener);
		world.removeObject(model);
		model = null;
		value = 0;
	}
	
	public Object3D getModel() {
		return model;
	}
	
	public void reset() {
		// Whatever value the item was created with, reset sets it to 100, hides the model, clears
		// rotation and translation, and lifts it again. For example, a model of height 4 ends up
		// at y 2.5.
		setValue(100);
		model.clearRotation();
		model.clearTranslation();
		model.setVisibility(false);
		model.translate(0.0f, getHeight()/2 + 0.5f, 0.0f);
	}
}
