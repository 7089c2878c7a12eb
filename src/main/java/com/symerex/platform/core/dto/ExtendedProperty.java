/*
 * Holds one name and value pair of strings, which Gson maps from the keys name and value; as a
 * Parcelable it can pass between Android components. Both start as empty strings. The fluent name
 * and value methods return this for chaining, while the setters return nothing. In the parcel the
 * name comes first, then the value.
 */
package com.symerex.platform.core.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * Extended Property
 */
@ApiModel(description = "Extended Property")

public class ExtendedProperty implements Parcelable {

    @SerializedName("name")
    public String name = "";

    @SerializedName("value")
    public String value = "";

    /**
     * Constructor.
     */
    public ExtendedProperty() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // An exact class check, so subclasses never equal an ExtendedProperty.
        if ((o == null) || (ExtendedProperty.class != o.getClass())) {
            return false;
        }
        ExtendedProperty extendedProperty = (ExtendedProperty) o;
        // Matches only when both name and value match, so two properties with the same name but
        // different values are unequal.
        return Objects.equals(name, extendedProperty.name)
                && Objects.equals(value, extendedProperty.value);
    }

    /**
     * Property Name.
     *
     * @return name
     */
    @ApiModelProperty("Property Name.")

    public String getName() {
        return name;
    }

    /**
     * Property value.
     *
     * @return value
     */
    @ApiModelProperty("Property value.")

    public String getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        // Hashes the pair that equals compares, so equal properties hash alike.
        return Objects.hash(name, value);
    }

    /**
     * @param name name
     * @return ExtendedProperty
     */
    public ExtendedProperty name(String name) {
        this.name = name;
        return this;
    }

    /**
     * @param name name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param value value
     */
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ExtendedProperty {\n");
        sb.append("    name: ").append(formatValue(name)).append("\n");
        sb.append("    value: ").append(formatValue(value)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * @param value value
     * @return extended property
     */
    public ExtendedProperty value(String value) {
        this.value = value;
        return this;
    }

    /**
     * The parameter is called val so it does not hide the value field; null prints as null, and
     * each inner line break gains four spaces of indent.
     */
    private String formatValue(Object val) {
        if (val == null) {
            return "null";
        }
        return val.toString().replace("\n", "\n    ");
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Name is written first, then value; the Parcel constructor reads in that order, so
        // swapping them here but not there would exchange the two strings.
        parcel.writeValue(this.name);
        parcel.writeValue(this.value);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this creator to rebuild instances, and it hands the Parcel to the constructor
     * below.
     */
    public static final Parcelable.Creator<ExtendedProperty> CREATOR = new Parcelable.Creator<ExtendedProperty>() {
        public ExtendedProperty createFromParcel(Parcel in) {
            return new ExtendedProperty(in);
        }

        public ExtendedProperty[] newArray(int size) {
            return new ExtendedProperty[size];
        }
    };

    /**
     * @param in parcel
     */
    public ExtendedProperty(Parcel in) {

        // Strings need no class loader to read, hence null.
        this.name = ((String) in.readValue(null));

        this.value = ((String) in.readValue(null));

    }

}
