/*
 * Pairs a path string with the LoadType that decides whether Res.open reads it from assets or from
 * the file system; only the resource package can build one.
 */
package com.telmevex.woo3d.resource;

/**
 * Where a resource is read from: a path and the source it is opened in (see Res.open).
 */
public class ResourcePath {

	public String path;
	public Res.LoadType source;

	ResourcePath(String path, Res.LoadType source) {
		this.path = path;
		this.source = source;
	}
}
