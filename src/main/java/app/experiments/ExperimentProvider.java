package app.experiments;

import java.util.List;

/**
 * A source of A/B experiments: which ones the user takes part in, and the values of their
 * variables for the user's variant.
 */
public interface ExperimentProvider {

    String getProviderId();

    List<Experiment> getActiveExperiments();

    /** The experiment with this id that the user takes part in, or null. */
    Experiment getExperiment(String experimentId);

    /** The value of a variable for the user's variant, or null when no experiment sets it. */
    String getValue(String variableName);

    void notifyGoalAchieved(String goalName);

    /** One experiment as the user takes part in it. */
    interface Experiment {
        ExperimentDescriptor getDescriptor();

        void run(ExperimentContext context, ExperimentAction... actions);
    }

    /** Where an experiment runs. */
    interface ExperimentContext {
    }

    /** A step an experiment runs. */
    interface ExperimentAction {
    }
}
