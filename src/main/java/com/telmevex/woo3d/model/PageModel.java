package com.telmevex.woo3d.model;

/** The page data a SceneManager keeps. */
public class PageModel {
}
