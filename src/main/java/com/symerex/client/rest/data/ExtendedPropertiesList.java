package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Extra name / value pairs sent with a purchase or cancellation.
 */
public class ExtendedPropertiesList {

    public List<ExtendedProperty> extended_property = new ArrayList<>();
}
