package com.symerex.client.rest.data.sharedref;

import java.util.ArrayList;
import java.util.List;

/**
 * A shared ref as a search hit: its assets are references only.
 */
public class SharedRefSearchHit extends SharedRefBaseObject {

    public List<HintedAssetRef> assets = new ArrayList<>();
}
