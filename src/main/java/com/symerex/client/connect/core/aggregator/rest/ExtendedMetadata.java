package com.symerex.client.connect.core.aggregator.rest;

/**
 * One name/value attribute of an aggregator tile or tile list.
 */
public class ExtendedMetadata {
    public String field_name;
    public String field_value;

    public ExtendedMetadata() {
    }

    public ExtendedMetadata(String field_name, String field_value) {
        this.field_name = field_name;
        this.field_value = field_value;
    }
}
