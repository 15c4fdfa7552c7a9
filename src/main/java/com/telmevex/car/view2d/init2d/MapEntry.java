/*
 * Describes one map item by file, title and description, tied to its owning MapAssets.
 */
package com.telmevex.car.view2d.init2d;

public class MapEntry {
    final MapAssets config;
    public String file;
    public String title;
    public String description;

    public MapEntry(MapAssets config) {
        this.config = config;
    }

}
