/*
 * Maps lowercase color names to "#rrggbb" hex strings; Constants exposes one shared instance as
 * colorHexes.
 */
package com.calvetec.app;

import androidx.collection.SimpleArrayMap;

final class ColorHexMap extends SimpleArrayMap<String, String> {

    /**
     * Keys match exactly, so a lookup of "Red" or of an unlisted name returns null.
     */
    ColorHexMap() {
        put("yellow", "#fdef86");
        put("pink", "#efa0c0");
        put("orange", "#fd8449");
        put("green", "#27a46b");
        put("blue", "#346ab5");
        put("violet", "#604d7b");
        put("red", "#dc0e0e");
        put("brown", "#7b5737");
        put("black", "#000000");
        put("white", "#ffffff");
        put("grey", "#d0d0d0");
        put("turquoise", "#04b9b0");
        put("indigo", "#4b0082");
        put("purple", "#551a8b");
    }
}
