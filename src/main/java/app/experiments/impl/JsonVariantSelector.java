/*
 * Selects variants with overrides taken from a JSON object keyed by experiment display name. When
 * there is no usable override, it delegates to a DefaultVariantSelector.
 */
package app.experiments.impl;

import com.symerex.client.rest.data.ab.ExperimentData;

import app.util.StringUtils;

import java.util.UUID;

import org.json.JSONObject;

public class JsonVariantSelector implements VariantHashFunction {

    public final static String CONTROL_KEYWORD = "control";

    public JSONObject overrides;
    public VariantHashFunction fallback;

    public JsonVariantSelector(JSONObject overrides) {
        this.fallback = new DefaultVariantSelector();
        if (overrides == null) throw new IllegalArgumentException("JSONObject must not be null");
        this.overrides = overrides;
    }

    @Override
    public int hashToVariantIndex(UUID user, ExperimentData experiment) {

        String variant = overrides.optString(experiment.display_name);
        if (StringUtils.isValid(variant)) {
            // An all-digit value is an index. For example, "1" with 3 variants returns 1, while
            // "5" with 3 variants skips name matching and goes to the fallback.
            if (variant.matches("^\\d+$")) {
                int index = Integer.parseInt(variant);
                if (index < experiment.variants.size()) {
                    // Use the specified variant index
                    return index;
                }
            } else if (CONTROL_KEYWORD.matches(variant.toLowerCase())) {
                // Use the control variant
                return ClientConfigExperimentProvider.CONTROL_VARIANT_INDEX;
            } else {
                // The value is matched against variant display names case-sensitively, and the
                // first match wins. An unmatched name falls through to the fallback.
                for (int i = 0; i < experiment.variants.size(); i++) {
                    if (variant.equals(experiment.variants.get(i).display_name)) {
                        // Use the named variant
                        return i;
                    }
                }
            }
        }

        // not overriding, fall back to default
        return fallback.hashToVariantIndex(user, experiment);
    }
}
