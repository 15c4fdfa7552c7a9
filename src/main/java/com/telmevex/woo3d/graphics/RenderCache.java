package com.telmevex.woo3d.graphics;

/** The garage renderer's cache. */
public class RenderCache {
}
