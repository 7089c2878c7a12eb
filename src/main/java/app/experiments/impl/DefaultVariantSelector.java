package app.experiments.impl;

import com.symerex.client.rest.data.ab.ExperimentData;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Puts each user in a stable bucket 0..99 per experiment (a hash of user and experiment id).
 * Each variant takes `distribution` buckets in turn; the buckets left over are the control group.
 */
public class DefaultVariantSelector implements VariantHashFunction {

    private static final int BUCKETS = 100;

    @Override
    public int hashToVariantIndex(UUID user, ExperimentData experiment) {
        if (experiment.distribution <= 0 || experiment.variants == null) {
            return ClientConfigExperimentProvider.CONTROL_VARIANT_INDEX;
        }
        UUID hash = UUID.nameUUIDFromBytes((user.toString() + ":" + experiment.id).getBytes(StandardCharsets.UTF_8));
        int bucket = (int) Math.floorMod(hash.getMostSignificantBits() ^ hash.getLeastSignificantBits(), (long) BUCKETS);
        int index = bucket / experiment.distribution;
        return index < experiment.variants.size() ? index : ClientConfigExperimentProvider.CONTROL_VARIANT_INDEX;
    }
}
