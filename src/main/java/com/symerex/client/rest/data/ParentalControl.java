package com.symerex.client.rest.data;

/**
 * Body of the parental control update of a profile.
 */
public class ParentalControl {

    public boolean enabled = false;
    public String parental_control_tv = "false";
    public String parental_control_movie = "false";
}
