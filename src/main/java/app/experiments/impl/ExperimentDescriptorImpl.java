/*
 * Pairs experiment data with the variant chosen for the current profile. A null variant stands for
 * the control group: it yields an empty dynamic-variable map and the variant log id "C". The goal
 * name is always null.
 */
package app.experiments.impl;

import com.symerex.client.rest.data.ab.ExperimentData;
import com.symerex.client.rest.data.ab.VariantData;

import app.experiments.ExperimentDescriptor;

import java.util.Collections;
import java.util.Map;

public class ExperimentDescriptorImpl implements ExperimentDescriptor {

    public final ExperimentData experiment;
    public final VariantData variant;

    public ExperimentDescriptorImpl(ExperimentData experiment, VariantData variant) {
        this.experiment = experiment;
        this.variant = variant;
    }

    public ExperimentData getExperiment() {
        return experiment;
    }

    @Override
    public Map<String, String> getDynamicVariables() {
        if (variant == null) {
            return Collections.emptyMap();
        }
        return variant.dynamic_vars;
    }

    @Override
    public String getGoalName() {
        return null;
    }

    @Override
    public String getExperimentId() {
        return experiment.id;
    }

    @Override
    public String getExperimentLogId() {
        return experiment.log_id;
    }

    @Override
    public String getVariantLogId() {
        if (variant == null) {
            return "C";
        }
        return variant.log_id;
    }
}
