/*
 * Holds one variant's names and its string-to-string dynamic variables, and toString prints them
 * on one line.
 */
package com.symerex.client.rest.data.ab;

import common.text.builder.support.MessageBuilder;

import java.util.Collections;
import java.util.Map;

public class VariantData {
    public String log_id = "";
    public String display_name = "";
    /**
     * Collections.emptyMap() is immutable, so replace it with a new map before adding entries.
     */
    public Map<String, String> dynamic_vars = Collections.emptyMap();

    @Override
    public String toString() {
        return MessageBuilder.newBuilder("display_name: ")
                .append(display_name).append(" log_id: ")
                .append(log_id).append(" dynamic_vars: ")
                .append(dynamic_vars.toString()).toString();
    }
}
