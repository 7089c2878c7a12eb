package app.experiments.impl;

import com.symerex.client.rest.data.ab.ExperimentData;

import java.util.UUID;

/**
 * Picks the variant of an experiment for a user: an index into the experiment's variants, or
 * ClientConfigExperimentProvider.CONTROL_VARIANT_INDEX for the control group.
 */
public interface VariantHashFunction {
    int hashToVariantIndex(UUID user, ExperimentData experiment);
}
