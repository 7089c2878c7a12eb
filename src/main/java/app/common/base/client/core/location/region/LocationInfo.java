package app.common.base.client.core.location.region;

import com.symerex.client.connect.core.location.LocationChecker.LOCATION_PERMISSION_STATUS;
import com.symerex.client.connect.core.location.data.CountryInformation;

/**
 * Where the device was found: its address and postal code from the Geocoder, its country, its
 * coordinates, whether a mock provider gave them, and the outcome of the query.
 */
public class LocationInfo {

    /**
     * The outcome of a location query, with the error message of a failed Geocoder call.
     */
    public static class QueryStatus {
        public LOCATION_PERMISSION_STATUS status = LOCATION_PERMISSION_STATUS.NO_LOCATION_AVAILABLE;
        public String errorMessage;
    }

    public String address = "";
    public String postalCode = "";
    public CountryInformation country = new CountryInformation();
    public final QueryStatus queryStatus = new QueryStatus();
    public double latitude;
    public double longitude;
    public boolean fromMockProvider;

    public LocationInfo() {
    }

    public LocationInfo(String address, String postalCode, CountryInformation country,
            LOCATION_PERMISSION_STATUS status, double latitude, double longitude, boolean fromMockProvider) {
        this.address = address;
        this.postalCode = postalCode;
        this.country = country;
        this.queryStatus.status = status;
        this.latitude = latitude;
        this.longitude = longitude;
        this.fromMockProvider = fromMockProvider;
    }

    public boolean isFromMockProvider() {
        return fromMockProvider;
    }
}
