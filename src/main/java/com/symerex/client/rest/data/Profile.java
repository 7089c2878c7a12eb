package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A profile of the signed-in account as the back end sends it. The flags eula_accepted and
 * is_admin_profile come as the strings "true" / "false".
 */
@SuppressWarnings("unused")
public class Profile {

    public String profile_id = "";
    public String account_id = "";
    public String user_nick_name = "";
    public String avatar_url = "";
    public String email = "";
    public String carrier = "";
    public String address_postal_code = "";
    public String eula_accepted = "false";
    public String is_admin_profile = "false";
    public Account account = new Account();
    public List<ExtendedProperty> extended_property = new ArrayList<>();

    public Profile() {
    }

    /** A copy whose account and property list can be changed without touching the original. */
    public Profile(Profile other) {
        profile_id = other.profile_id;
        account_id = other.account_id;
        user_nick_name = other.user_nick_name;
        avatar_url = other.avatar_url;
        email = other.email;
        carrier = other.carrier;
        address_postal_code = other.address_postal_code;
        eula_accepted = other.eula_accepted;
        is_admin_profile = other.is_admin_profile;
        if (other.account != null) {
            account = new Account();
            account.account_id = other.account.account_id;
            account.pin_enabled = other.account.pin_enabled;
            account.parental_control_enabled = other.account.parental_control_enabled;
        } else {
            account = null;
        }
        extended_property = other.extended_property != null ? new ArrayList<>(other.extended_property) : null;
    }
}
