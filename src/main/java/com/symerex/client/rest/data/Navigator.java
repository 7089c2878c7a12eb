package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A facet of a search answer (e.g. networks, seasons): its name, the hit count and its entries.
 */
public class Navigator {

    public String name = "";
    public int count = 0;
    public List<NavigatorEntry> entries = new ArrayList<>();
}
