/*
 * Keeps static stores of loaded textures, models and object arrays, and reads their files from
 * assets or from a directory on storage, depending on EngineSettings.loadType. init must run
 * first: it records the application context and creates the stores. Preloader fills several stores
 * from one XML list. Each Store picks how to read a file by which store it is. Read failures
 * surface as unchecked RuntimeExceptions.
 */
package com.telmevex.woo3d.resource;

import android.content.Context;

import com.telmevex.woo3d.config.EngineSettings;
import com.threed.jpct.Object3D;
import com.threed.jpct.Texture;
import com.threed.jpct.Loader;
import com.threed.jpct.TextureManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

import raft.jpct.bones.Animated3D;

/**
 * The loaded resources, kept by key in stores, and where their files are read from: the APK's
 * assets, or the directory EngineSettings.sdAssetsPath when EngineSettings.loadType is SD. The
 * stores are null until init.
 */
public class Res {

	public enum LoadType {
		ASSETS, SD
	}

	/** Textures; each is also added to the texture manager under its key. */
	public static Store textures;
	/** Models by key. */
	public static Store models;
	/** Objects of the race and the garage's animated models. */
	public static Store objects;
	/** Object3D[] per key: every object of one file. */
	public static Store objectGroups;
	/** The gold race's track pieces. */
	public static Store trackPieces;
	public static Store content;
	/** Models used where models lacks the key. */
	public static Store backupModels;

	public static final Preloader preloader = new Preloader();

	/**
	 * The application context is kept rather than the one passed, so the stores do not keep an
	 * activity alive.
	 */
	private static Context context;

	/**
	 * Calling it again replaces every store with an empty one, dropping anything loaded before.
	 */
	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
		textures = new Store();
		models = new Store();
		objects = new Store();
		objectGroups = new Store();
		trackPieces = new Store();
		content = new Store();
		backupModels = new Store();
	}

	/** Where an asset path is read from under the current load type. */
	public static ResourcePath getPath(String assetPath) {
		if (EngineSettings.loadType == LoadType.SD) {
			// The prefix is joined with no separator added, so sdAssetsPath must end in one.
			return new ResourcePath(EngineSettings.sdAssetsPath + assetPath, LoadType.SD);
		}
		return new ResourcePath(assetPath, LoadType.ASSETS);
	}

	public static InputStream open(Context context, String path, LoadType source) {
		try {
			if (source == LoadType.SD) {
				return new FileInputStream(path);
			}
			return context.getAssets().open(path);
		} catch (IOException e) {
			// Checked I/O failures become unchecked, so callers have no throws to handle.
			throw new RuntimeException(e);
		}
	}

	private static InputStream open(String assetPath) {
		ResourcePath path = getPath(assetPath);
		return open(context, path.path, path.source);
	}

	/** Reads an asset path as a texture (kind 0), a model (1) or every object of the file (2). */
	private static Object read(String assetPath, int kind, boolean alpha) {
		// The try-with-resources block closes the stream once the object is read, whatever the
		// kind.
		try (InputStream in = open(assetPath)) {
			if (kind == 0) {
				return new Texture(in);
			} else if (kind == 2) {
				return Loader.loadSerializedObjectArray(in);
			}
			// Kind 1 reads a ".bones" file as an Animated3D and any other file as a serialized
			// Object3D.
			return assetPath.endsWith(".bones") ? Animated3D.load(in) : Loader.loadSerializedObject(in);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static class Store {
		/**
		 * A concurrent map, so stores can be read and written from different threads; like any
		 * ConcurrentHashMap it rejects null keys and values.
		 */
		private final Map<String, Object> items = new ConcurrentHashMap<>();

		/** Reads file and keeps it under key. A model is named by its key. */
		public void load(String key, String file) {
			// The kind follows from which store this is: textures reads a texture, objectGroups an
			// Object3D array, and every other store, objects included, a single model.
			Object item = read(file, this == textures ? 0 : this == objectGroups ? 2 : 1, false);
			if (item instanceof Texture) {
				TextureManager.getInstance().addTexture(key, (Texture) item);
			} else if (item instanceof Object3D) {
				((Object3D) item).setName(key);
			}
			// A key loaded again replaces the earlier item in the store.
			items.put(key, item);
		}

		/** Reads a model without keeping it; a ".bones" file gives an Animated3D. */
		public Object3D load(String file) {
			return (Object3D) read(file, 1, false);
		}

		/** Reads a texture without keeping it. */
		public Texture load(String file, boolean alpha) {
			return (Texture) read(file, 0, alpha);
		}

		public Object get(String key) {
			return items.get(key);
		}

		public boolean contains(String key) {
			return items.containsKey(key);
		}

		public void remove(String key) {
			items.remove(key);
		}

		public void clear() {
			items.clear();
		}
	}

	/**
	 * Fills the stores from an XML list: each element &lt;texture|model|object|group|trackPiece|content|backup
	 * key="..." file="..."/&gt; loads file into that store under key.
	 */
	public static class Preloader {
		public void load(String path) {
			// The list itself goes through getPath, so it is read from the same source as the
			// files it names.
			XmlParser xml = new XmlParser(open(path));
			// Stores are filled in this fixed order, one tag at a time, whatever the order of
			// elements in the file.
			load(xml, "texture", textures);
			load(xml, "model", models);
			load(xml, "object", objects);
			load(xml, "group", objectGroups);
			load(xml, "trackPiece", trackPieces);
			load(xml, "content", content);
			load(xml, "backup", backupModels);
		}

		private void load(XmlParser xml, String tag, Store store) {
			NodeList nodes = xml.getNodes(tag);
			for (int i = 0; i < nodes.getLength(); i++) {
				NamedNodeMap attributes = nodes.item(i).getAttributes();
				// Both attributes are required, so an element missing either throws and stops the
				// preload, keeping whatever was loaded before it.
				store.load(xml.getAttribute(attributes, "key", true), xml.getAttribute(attributes, "file", true));
			}
		}
	}
}
