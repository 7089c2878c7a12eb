package app.aggregator;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The module templates that the app has presenters for; a section asking for another one is shown
 * with a default template.
 */
public final class AggregatorTemplates {

    public static final Set<String> SUPPORTED_TEMPLATES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "full_bleed",
            "landscape_brief",
            "landscape_horizontal",
            "landscape_horizontal_snap",
            "landscape_grid",
            "small_landscape_list",
            "poster_brief",
            "poster_horizontal",
            "poster_grid",
            "logo_brief",
            "logo_horizontal",
            "logo_grid",
            "card_horizontal",
            "button_horizontal")));

    private AggregatorTemplates() {
    }
}
