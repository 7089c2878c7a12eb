package com.symerex.client.connect.core.profile;

import java.util.ArrayList;
import java.util.List;

/**
 * The profiles that signed in on this device, kept in the shared preferences as JSON.
 */
public class LocalProfiles {

    public List<LocalProfileData> local_profiles = new ArrayList<>();
}
