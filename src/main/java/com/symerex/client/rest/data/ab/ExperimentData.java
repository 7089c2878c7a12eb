/*
 * Holds one experiment as plain parsed data. Its fields start with non-null defaults, so toString
 * can call variants.size() even on an unfilled object and print a one-line summary.
 */
package com.symerex.client.rest.data.ab;

import common.text.builder.support.MessageBuilder;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ExperimentData {
    public String id = "";
    public String log_id = "";
    public int ga_cd_index = -1;
    public String display_name = "";
    public int distribution = 0;
    /**
     * The default empty map and list are immutable, so code must assign new collections rather
     * than add to the defaults.
     */
    public Map<String, String> prereqs = Collections.emptyMap();
    public List<VariantData> variants = Collections.emptyList();

    @Override
    public String toString() {
        return MessageBuilder.newBuilder("id: ")
                .append(id).append(" log_id: ")
                .append(log_id).append(" display_name: ")
                .append(display_name).append(" variant count: ")
                .append(variants.size()).append(" distribution: ")
                .append(distribution).toString();
    }
}
