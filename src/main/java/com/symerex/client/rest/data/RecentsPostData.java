package com.symerex.client.rest.data;

import java.util.List;

/**
 * Body that adds entries to the recently watched list.
 */
public class RecentsPostData {

    public List<RecentsListItem> recentlist_items;

    public RecentsPostData(List<RecentsListItem> recentlist_items) {
        this.recentlist_items = recentlist_items;
    }
}
