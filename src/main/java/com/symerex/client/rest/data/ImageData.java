package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One image of an asset: its image id, the formats the image service holds it in, and its name
 * (the kind of image: "thumbnail", "wallpaper" ...).
 */
public class ImageData {

    public String id = "";
    public List<String> formats = new ArrayList<>();
    public String name = "";

    public ImageData() {
    }

    public ImageData(String id, List<String> formats, String name) {
        this.id = id;
        this.formats = formats;
        this.name = name;
    }

    /** An image known by one format; a null format gives an empty list. */
    public ImageData(String id, String format, String name) {
        this(id, format != null ? new ArrayList<>(Collections.singletonList(format)) : new ArrayList<>(), name);
    }
}
