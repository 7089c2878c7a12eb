package com.symerex.client.rest.data;

/**
 * Body of a profile creation or edit.
 */
public class AddProfilePostData {

    public String user_nick_name = "";
    public String avatar_url = "";
    public String partner_profile_id = "";
}
