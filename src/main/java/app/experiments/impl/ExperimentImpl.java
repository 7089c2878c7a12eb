/*
 * Holds an ExperimentDescriptorImpl and exposes it through getDescriptor. The analytics code in
 * ClientConfigExperimentProvider casts that descriptor back to its concrete type.
 */
package app.experiments.impl;

import app.experiments.ExperimentDescriptor;
import app.experiments.ExperimentProvider;

public class ExperimentImpl implements ExperimentProvider.Experiment {

    public final ExperimentDescriptorImpl descriptor;

    public ExperimentImpl(ExperimentDescriptorImpl descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public ExperimentDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void run(ExperimentProvider.ExperimentContext context, ExperimentProvider.ExperimentAction... actions) {
        throw new UnsupportedOperationException("METHOD NOT IMPLEMENTED!");
    }
}
