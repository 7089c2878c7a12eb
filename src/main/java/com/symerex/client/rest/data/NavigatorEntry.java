package com.symerex.client.rest.data;

/**
 * One value of a search facet and how many hits carry it.
 */
public class NavigatorEntry {

    public String name = "";
    public int count = 0;
}
