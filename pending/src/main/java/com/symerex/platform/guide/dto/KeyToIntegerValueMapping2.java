/*
 * Holds one named integer value together with a maximum, as a data object that Gson fills from the
 * JSON keys fieldName, fieldValue and maxValue and that Android can pass between components as a
 * Parcelable. Fields start as an empty name and zeros, and each can be changed through a plain
 * setter or through a fluent method that returns the same object so calls can be chained.
 * writeToParcel and the Parcel constructor must handle the three fields in the same order, because
 * a Parcel is read back strictly in the order it was written. equals, hashCode and toString all
 * cover the same three fields.
 */
package com.symerex.platform.guide.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

@ApiModel(description = "Key To Integer Value Mapping")

public class KeyToIntegerValueMapping2 implements Parcelable {
    @SerializedName("fieldName")
    public String fieldName = "";

    @SerializedName("fieldValue")
    public Integer fieldValue = 0;

    @SerializedName("maxValue")
    public Integer maxValue = 0;

    /**
     * Leaves the defaults in place: an empty name and zero for both numbers.
     */
    public KeyToIntegerValueMapping2() {
        
    }

    /**
     * Stores the value and returns this, so new
     * KeyToIntegerValueMapping2().fieldName("x").fieldValue(3).maxValue(10) builds a complete
     * object in one expression.
     */
    public KeyToIntegerValueMapping2 fieldName(String fieldName) {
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

    public KeyToIntegerValueMapping2 fieldValue(Integer fieldValue) {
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

    public KeyToIntegerValueMapping2 maxValue(Integer maxValue) {
        this.maxValue = maxValue;
        return this;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact classes rather than using instanceof, so an instance of a subclass is
        // never equal to an instance of this class.
        if (o == null || KeyToIntegerValueMapping2.class != o.getClass()) {
            return false;
        }
        KeyToIntegerValueMapping2 keyToIntegerValueMapping2 = (KeyToIntegerValueMapping2) o;
        // Objects.equals treats two nulls as equal, so fields set to null through the setters
        // compare without throwing.
        return Objects.equals(this.fieldName, keyToIntegerValueMapping2.fieldName) &&
               Objects.equals(this.fieldValue, keyToIntegerValueMapping2.fieldValue) &&
              Objects.equals(this.maxValue, keyToIntegerValueMapping2.maxValue);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, which keeps equal objects on equal
        // hash codes as hash-based collections require.
        return Objects.hash(fieldName, fieldValue,maxValue);
    }



    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class KeyToIntegerValueMapping2 {\n");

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
    private String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        // Indents every line after the first by four spaces, so "a\nb" becomes "a\n    b" and a
        // multi-line value stays nested under its label.
        return o.toString().replace("\n", "\n    ");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Parcel.writeValue writes a type tag before each value, which allows null to be written
        // and lets readValue return the right type.
        out.writeValue(fieldName);
        out.writeValue(fieldValue);
        out.writeValue(maxValue);
    }

    /**
     * Android rebuilds a Parcelable through this public static CREATOR field; createFromParcel
     * hands the Parcel to the Parcel constructor below.
     */
    public static final Parcelable.Creator<KeyToIntegerValueMapping2> CREATOR
            = new Parcelable.Creator<KeyToIntegerValueMapping2>() {
        public KeyToIntegerValueMapping2 createFromParcel(Parcel in) {
            return new KeyToIntegerValueMapping2(in);
        }

        public KeyToIntegerValueMapping2[] newArray(int size) {
            return new KeyToIntegerValueMapping2[size];
        }
    };

    /**
     * Reads the values in the same order writeToParcel wrote them; changing either order, or
     * adding a field on only one side, makes every later read pick up the wrong value. A null that
     * was written comes back as null and replaces the non-null default.
     */
    public KeyToIntegerValueMapping2(Parcel in) {
        this.fieldName = (String) in.readValue(null);
        this.fieldValue = (Integer) in.readValue(null);
        this.maxValue = (Integer) in.readValue(null);
    }

}
