package com.symerex.client.rest.data;

/**
 * The account part of a profile: its id and the parental control and PIN switches.
 */
public class Account {

    public String account_id = "";
    public String status = "";
    public boolean pin_enabled = false;
    public boolean parental_control_enabled = false;
}
