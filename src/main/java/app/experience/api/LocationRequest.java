package app.experience.api;

/**
 * Location query; either the coordinate pair or zipcode must be present.
 */
public class LocationRequest {
    public String application;

    /**
     * Optional (if lat and long are not provided, then zipcode must be provided)
     * Geographic info specifying the pin location/latitude
     */
    public String latitude;

    /**
     * Optional (if lat and long are not provided, then zipcode must be provided)
     * Geographic info specifying the pin location/longitude
     */
    public String longitude;

    /**
     * Optional (if lat and long are not provided, then zipcode must be provided)
     * Geographic info specifying the pin location/zipcode
     */
    public String zipcode;

    /**
     * Optional device IP address
     */
    public String ipa;

    /**
     * Everything starts empty, so the caller must fill in either latitude and longitude or
     * zipcode.
     */
    public LocationRequest() {
        application = "";
        latitude = "";
        longitude = "";
        zipcode = "";
        ipa = "";
    }
}
