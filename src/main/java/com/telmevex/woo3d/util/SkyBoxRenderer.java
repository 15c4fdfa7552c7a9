/*
 * Adds the model to the World on the first render call and removes it on destroy. The world then
 * draws the model itself, so later render calls only check the stored world and do nothing.
 */
package com.telmevex.woo3d.util;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

/** A sky model, textured, that joins the world it is first rendered with. */
public class SkyBoxRenderer implements SkyRenderer {

	private final Object3D model;
	private World world;

	public SkyBoxRenderer(Object3D model, String textureName) {
		this.model = model;
		model.setTexture(textureName);
	}

	@Override
	public void render(World world, FrameBuffer fb) {
		if (this.world == null) {
			this.world = world;
			world.addObject(model);
		}
	}

	@Override
	public void destroy() {
		if (world != null) {
			world.removeObject(model);
		}
	}
}
