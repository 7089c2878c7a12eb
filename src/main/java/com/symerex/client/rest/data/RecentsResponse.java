package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The recently watched list of a profile.
 */
public class RecentsResponse {

    public List<RecentsListItem> recentlist_items = new ArrayList<>();
}
