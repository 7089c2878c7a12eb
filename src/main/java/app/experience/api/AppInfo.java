/*
 * Request body carrying only an application name, initialized empty rather than null.
 */
package app.experience.api;

public class AppInfo
{
    public String application;

    public AppInfo() {
        application = "";
    }
}
