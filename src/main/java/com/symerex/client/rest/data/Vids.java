package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The vids (carrier, product, version triples) of a product group.
 */
public class Vids {

    public List<Vid> vid_list = new ArrayList<>();
}
