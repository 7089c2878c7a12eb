package com.symerex.client.connect.core.profile;

/**
 * What the device remembers of one profile: its account, its regions, whether it was the last
 * one active, and whether the search screen has shown it its overlay.
 */
public class LocalProfileData {

    public String account_id;
    public String profile_id;
    public String user_regions;
    public boolean is_active_profile;
    public boolean has_overlay_been_shown_on_search_screen;
}
