package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A content network (provider brand) with its logo images.
 */
public class NetworkData {

    public String network = "";
    public String name = "";
    public List<ImageData> images = new ArrayList<>();
}
