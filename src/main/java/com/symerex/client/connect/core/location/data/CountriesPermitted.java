package com.symerex.client.connect.core.location.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The client config's "locations_permitted" value: the countries where viewing is permitted.
 */
public class CountriesPermitted {

    @SerializedName("countries_permitted")
    public List<CountryInformation> countriesPermitted;
}
