/*
 * Wraps a list of experiences; the list starts empty, never null.
 */
package app.experience.api;

import java.util.ArrayList;
import java.util.List;

public class ExperienceList
{
    public List<Experience> experiences;

    public ExperienceList() {
        experiences = new ArrayList<Experience>(0);
    }
}
