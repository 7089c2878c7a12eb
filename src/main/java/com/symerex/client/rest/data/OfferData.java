/*
 * Holds a shop offer read from back-end JSON, with its nested billing and trial terms.
 * getExtendedProperty looks up one extra property by name in the offer's list.
 */
package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * An offer of the shop (a service or pack) with its billing terms.
 */
public class OfferData {

    public String offer_id = "";
    public String name = "";
    public String description = "";
    public String offer_type = "";
    public String purchase_type = "";
    public String vid = "";
    public String thirdparty_catalog_name = "";
    public String availability_start_date = "";
    public String availability_end_date = "";
    public long display_position = 0;
    public String thumbnail_id = "";
    public List<String> thumbnail_format_list = new ArrayList<>();
    public List<String> sku = new ArrayList<>();
    /**
     * With no initializer, billing, and trial_info inside it, are null when the answer carries
     * none.
     */
    public OfferBillingData billing;
    public List<ExtendedProperty> extended_property = new ArrayList<>();

    /** The value of the named extended property, or null when the offer has none of that name. */
    public String getExtendedProperty(String name) {
        if (extended_property != null) {
            for (ExtendedProperty property : extended_property) {
                // name must not be null, since equals is called on it. Null entries are skipped.
                // With two entries named "tier" holding "a" then "b", the first match wins and "a"
                // is returned.
                if (property != null && name.equals(property.name)) {
                    return property.value;
                }
            }
        }
        return null;
    }

    public static class OfferBillingData {
        public String price = "";
        public String currency_code = "";
        public String billing_cycle = "";
        public String billing_period = "";
        public OfferTrialData trial_info;
    }

    public static class OfferTrialData {
        public String trial_type = "";
        public String trial_billing_cycle = "";
    }
}
