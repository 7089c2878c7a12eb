/*
 * Pairs a field name with an integer value and a maximum, as a data object filled by Gson from the
 * JSON keys fieldName, fieldValue and maxValue and sent between Android components as a
 * Parcelable. Each field has a getter, a setter and a fluent method that returns the object
 * itself, so values can be set in a chain. The three fields are written to a Parcel in a fixed
 * order and read back by the Parcel constructor in that same order. Equality, the hash code and
 * the text form are all based on these three fields.
 */
package com.symerex.platform.guide.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

@ApiModel(description = "Key To Integer Value Mapping")

public class KeyToIntegerValueMapping implements Parcelable {
    @SerializedName("fieldName")
    public String fieldName = "";

    @SerializedName("fieldValue")
    public Integer fieldValue = 0;

    @SerializedName("maxValue")
    public Integer maxValue = 0;

    /**
     * Keeps the initial values of an empty name and zero for both integers.
     */
    public KeyToIntegerValueMapping() {
        
    }

    /**
     * Sets the name and returns this; for example fieldName("speed").fieldValue(40).maxValue(100)
     * sets all three fields in one chain.
     */
    public KeyToIntegerValueMapping fieldName(String fieldName) {
        this.fieldName = fieldName;
        return this;
    }

    /**
     * field name
     *
     * @return fieldName
     **/
    @ApiModelProperty("field name")
    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public KeyToIntegerValueMapping fieldValue(Integer fieldValue) {
        this.fieldValue = fieldValue;
        return this;
    }

    /**
     * integer field value for corresponding name
     *
     * @return fieldValue
     **/
    @ApiModelProperty("integer field value for corresponding name")
    public Integer getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(Integer fieldValue) {
        this.fieldValue = fieldValue;
    }

    /**
     * max value for corresponding name
     *
     * @return maxValue
     **/
    @ApiModelProperty("max value for corresponding name")
    public Integer getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(Integer maxValue) {
        this.maxValue = maxValue;
    }

    public KeyToIntegerValueMapping maxValue(Integer maxValue) {
        this.maxValue = maxValue;
        return this;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so objects of a subclass are never considered
        // equal to this class.
        if (o == null || KeyToIntegerValueMapping.class != o.getClass()) {
            return false;
        }
        KeyToIntegerValueMapping keyToIntegerValueMapping = (KeyToIntegerValueMapping) o;
        // Each field is compared with Objects.equals, so null fields are handled, and two nulls
        // count as equal.
        return Objects.equals(this.fieldName, keyToIntegerValueMapping.fieldName) &&
                Objects.equals(this.fieldValue, keyToIntegerValueMapping.fieldValue) &&
                Objects.equals(this.maxValue, keyToIntegerValueMapping.maxValue);
    }

    @Override
    public int hashCode() {
        // Built from exactly the fields equals uses, so two equal objects always produce the same
        // hash code.
        return Objects.hash(fieldName, fieldValue, maxValue);
    }



    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class KeyToIntegerValueMapping {\n");

        sb.append("    fieldName: ").append(toIndentedString(fieldName)).append("\n");
        sb.append("    fieldValue: ").append(toIndentedString(fieldValue)).append("\n");
        sb.append("    maxValue: ").append(toIndentedString(maxValue)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        // Adds four spaces after each line break, turning "a\nb" into "a\n    b" so nested output
        // lines up under its label.
        return o.toString().replace("\n", "\n    ");
    }

    @Override
    public int describeContents() {
        // Returns 0 because no special contents flag is set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeValue stores a type tag with each value, so null can be written and read back as
        // null.
        out.writeValue(fieldName);
        out.writeValue(fieldValue);
        out.writeValue(maxValue);
    }

    /**
     * Android finds this public static CREATOR field to rebuild the object; it delegates to the
     * Parcel constructor and sizes arrays for newArray.
     */
    public static final Parcelable.Creator<KeyToIntegerValueMapping> CREATOR
            = new Parcelable.Creator<KeyToIntegerValueMapping>() {
        public KeyToIntegerValueMapping createFromParcel(Parcel in) {
            return new KeyToIntegerValueMapping(in);
        }

        public KeyToIntegerValueMapping[] newArray(int size) {
            return new KeyToIntegerValueMapping[size];
        }
    };

    /**
     * Must read name, value and maximum in the same order writeToParcel writes them; a mismatch
     * shifts every later value. Values written as null are read back as null, overriding the
     * defaults.
     */
    public KeyToIntegerValueMapping(Parcel in) {
        this.fieldName = (String) in.readValue(null);
        this.fieldValue = (Integer) in.readValue(null);
        this.maxValue = (Integer) in.readValue(null);
    }

}
