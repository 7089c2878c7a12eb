package com.symerex.client.connect.core.location.data;

import com.google.gson.annotations.SerializedName;

/**
 * A country by its ISO code and its name, as in the client config's "locations_permitted" list
 * and as the Geocoder reports it.
 */
public class CountryInformation {

    @SerializedName("country_code")
    public String countryCode = "";

    @SerializedName("country_name")
    public String countryName = "";

    public CountryInformation() {
    }

    public CountryInformation(String countryCode, String countryName) {
        this.countryCode = countryCode;
        this.countryName = countryName;
    }
}
