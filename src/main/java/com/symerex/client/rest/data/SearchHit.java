package com.symerex.client.rest.data;

/**
 * A search hit that only names the asset found.
 */
public class SearchHit {

    public String ref_id = "";
    public String ref_type = "";
}
