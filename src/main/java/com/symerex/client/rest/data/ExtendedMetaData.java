package com.symerex.client.rest.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One extended metadata attribute of an asset: a field name and its values.
 */
public class ExtendedMetaData {

    @SerializedName("field_name")
    public String fieldName = "";

    @SerializedName("field_value")
    public List<String> fieldValue = new ArrayList<>();

    public ExtendedMetaData() {
    }

    public ExtendedMetaData(String fieldName, List<String> fieldValue) {
        this.fieldName = fieldName;
        this.fieldValue = fieldValue;
    }
}
