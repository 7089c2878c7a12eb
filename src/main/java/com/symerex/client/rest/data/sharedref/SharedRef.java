package com.symerex.client.rest.data.sharedref;

import java.util.ArrayList;
import java.util.List;

/**
 * A shared ref (one title under which programs and videos of several sources are grouped) with
 * its member assets.
 */
public class SharedRef extends SharedRefBaseObject {

    public List<SharedRefMemberAsset> assets = new ArrayList<>();
}
