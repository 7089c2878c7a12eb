package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The profiles of the account and how many more may be added.
 */
public class ProfileListResponse {

    public List<Profile> profiles = new ArrayList<>();
    public ProfileStat profile_stat = new ProfileStat();

    public static class ProfileStat {
        public int registered = 0;
        public int max = 0;
        public int remaining = 0;
    }
}
