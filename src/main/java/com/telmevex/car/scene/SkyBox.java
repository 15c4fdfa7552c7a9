/*
 * Holds the one sky for the current scene. createSingleton loads the track's sky texture,
 * registers it as "sky" and picks a renderer: a box renderer with a model, or a plane renderer.
 * render forwards to that renderer, and destroy releases it and clears the singleton so a new sky
 * can be created.
 */
package com.telmevex.car.scene;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.Texture;
import com.threed.jpct.World;
import com.threed.jpct.TextureManager;
import com.telmevex.woo3d.resource.Res;
import com.telmevex.woo3d.util.SkyBoxRenderer;
import com.telmevex.woo3d.util.SkyPlaneRenderer;
import com.telmevex.woo3d.util.SkyRenderer;

public class SkyBox {

	public enum SkyType {SKY_BOX, SKY_PLANE}

	private SkyRenderer renderer;

	private static SkyBox instance;
	public static SkyBox getInstance() {
		if (instance == null) {
			throw new RuntimeException("call Sky.createSingleton() first!");
		}
		return instance;
	}
	private SkyBox(String textureName_, SkyType skyType_) {
		String textureFullName = loadSkyTexture(textureName_);

		switch (skyType_) {
		case SKY_BOX:
			renderer = new SkyBoxRenderer(loadSkyModel(), textureFullName);
			break;

		case SKY_PLANE:
			renderer = new SkyPlaneRenderer(textureFullName);
			break;
		}
	}

	private String loadSkyTexture(String textureName_) {
		// For the name "desert" the file is sky/textures/sky_desert.jpg. It is always registered
		// as "sky", so the renderers find it under that single name.
		Texture texture = Res.textures.load("sky/textures/sky_" + textureName_ + ".jpg", false);
		texture.f(false);
		TextureManager.getInstance().addTexture("sky", texture);
		return "sky";
	}
	public static void createSingleton(String textureName_, SkyType skyType_) {
		if (instance == null) {
			instance = new SkyBox(textureName_, skyType_);
		}
	}

	private Object3D loadSkyModel() {
		Object3D sky = Res.models.load("sky/models/sky.ser");
		sky.clearRotation();
		sky.clearTranslation();
		sky.translate(0, 2.5f, 0);
		return sky;
	}

	public void render(World world_, FrameBuffer fb_) {
		renderer.render(world_, fb_);
	}

	public void destroy() {
		renderer.destroy();
		instance = null;
	}
}
