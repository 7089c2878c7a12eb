package com.symerex.client.rest.data.sharedref;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared ref details, in the order of the ids asked for.
 */
public class SharedRefDetailsResponse {

    public List<SharedRef> shared_refs = new ArrayList<>();
}
