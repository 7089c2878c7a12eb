/*
 * Holds string metadata and is marked for Stag, so Vid$TypeAdapter handles its JSON.
 */
package com.symerex.client.rest.data;

import com.vimeo.stag.UseStag;

@UseStag
@SuppressWarnings("unused")
public class Vid {
    public static final String LIVE = "live";
    public static final String STAGING = "staging";

    public String carrier = "";

    public String product = "";

    public String version = "";

    public String display_name = "";

    public String oauth_client_id = "";

    public String oauth_client_secret = "";

    public String vid_status = "";

    @Override
    public boolean equals(Object o) {
        // Only an object of exactly class Vid can be equal. Equality then depends on display_name
        // alone, and hashCode uses the same field, so hashed collections stay consistent.
        if (this == o) return true;
        if (o == null || Vid.class != o.getClass()) return false;

        Vid vid = (Vid) o;

        return display_name.equals(vid.display_name);
    }

    @Override
    public int hashCode() {
        return display_name.hashCode();
    }
}
