/*
 * Location lookup result: an experience plus a zipcode, both non-null initially.
 */
package app.experience.api;

public class LocationResponse {
    public Experience experience;

    public String zipcode;

    public LocationResponse() {
        this.experience = new Experience();
        zipcode = "";
    }
}
