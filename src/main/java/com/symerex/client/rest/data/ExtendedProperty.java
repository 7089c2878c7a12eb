package com.symerex.client.rest.data;

/**
 * A name / value pair attached to a profile or a purchase.
 */
public class ExtendedProperty {

    public String name = "";
    public String value = "";

    public ExtendedProperty() {
    }

    public ExtendedProperty(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
