/*
 * Holds a single PIN string for an account, serialized under the JSON key "pin" and passed between
 * Android components as a Parcelable. The PIN defaults to "" until set. Equality, hashing and
 * toString all use this one field.
 */
package com.symerex.platform.core.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * Pin details for user account.
 * 
 */
@ApiModel(description = "Pin details for user account")

public class AccountPin implements Parcelable {
    /**
     * Kept as text, so a value such as "0042" keeps its leading zeros.
     */
    @SerializedName("pin")
    public String pin = "";

    public AccountPin() {
    }

    /**
     * Fluent setter returning this for chaining.
     */
    public AccountPin pin(String pin)
    {
        this.pin = pin;
        return this;
    }

    /**
     * The PIN for the Account
     * 
     * @return pin
     **/
    @ApiModelProperty("The PIN for the Account")
    public String getPin()
    {
        return pin;
    }

    public void setPin(String pin)
    {
        this.pin = pin;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || AccountPin.class != o.getClass())
        {
            return false;
        }
        AccountPin accountPin = (AccountPin) o;
        // Equal only when the strings match exactly; two nulls are equal, but "" and null are not.
        return Objects.equals(this.pin, accountPin.pin);
    }

    @Override
    public int hashCode()
    {
        // Hashes the same single field equals compares.
        return Objects.hash(pin);
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("class AccountPin {\n");

        // The PIN value itself appears in the output, so anything that prints this object shows
        // it.
        sb.append("    pin: ").append(toIndentedString(pin)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces (except the
     * first line).
     */
    private String toIndentedString(Object o)
    {
        if (o == null)
        {
            return "null";
        }
        // Indents lines after the first; a PIN has none, so it passes through unchanged.
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to allocate typed arrays.
     */
    public static final Creator<AccountPin> CREATOR = new Creator<AccountPin>()
    {
        @Override
        public AccountPin createFromParcel(Parcel in)
        {
            return new AccountPin(in);
        }

        @Override
        public AccountPin[] newArray(int size)
        {
            return new AccountPin[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // One tagged value, so a null PIN survives the round trip as null rather than "".
        dest.writeValue(pin);
    }

    public AccountPin(Parcel in)
    {
        // Reads back the single value written by writeToParcel; the default loader is enough for a
        // String.
        pin = (String) in.readValue(null);
    }
}
