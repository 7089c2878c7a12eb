/*
 * Data holder for one experience; all four fields start as empty strings, so unset optional values
 * never read as null.
 */
package app.experience.api;

public class Experience
{
    public String experienceId;

    /**
     * Optional
     */
    public String description;

    /**
     * Optional
     */
    public String network;

    /**
     * Optional
     */
    public String state;

    public Experience() {
        experienceId = "";
        description = "";
        network = "";
        state = "";
    }
}
