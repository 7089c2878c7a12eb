package app.experiments;

import java.util.Map;

/**
 * Describes an experiment and the variant picked for the user.
 */
public interface ExperimentDescriptor {

    /** The variables the user's variant sets. */
    Map<String, String> getDynamicVariables();

    String getGoalName();

    String getExperimentId();

    String getExperimentLogId();

    String getVariantLogId();
}
