/*
 * Pairs a location request with its response; both are created at construction, so neither starts
 * null.
 */
package app.experience.api;

public class LocationExchange {
    public LocationRequest request;
    public LocationResponse response;

    public LocationExchange() {
        request = new LocationRequest();
        response = new LocationResponse();
    }
}
