/*
 * Pairs an application-name request with an experience-list response, both created non-null at
 * construction.
 */
package app.experience.api;

public class ExperienceListExchange
{
    public AppInfo request;
    public ExperienceList response;

    public ExperienceListExchange() {
        request = new AppInfo();
        response = new ExperienceList();
    }
}
