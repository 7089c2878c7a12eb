/*
 * Holds a registered count and a max count, both defaulting to 0. It follows the same Gson,
 * Parcelable, equals/hashCode and fluent-setter pattern as the other account objects.
 * writeToParcel and the Parcel constructor must keep registered before max.
 */
package com.symerex.platform.core.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

@ApiModel(description = "Enumeration of allowed statuses for various account entities. When the account is initially created, the status is enabled.")

public class AccountEntityStat implements Parcelable
{
	/**
	 * Integer rather than int, so either count can be null after explicit JSON null or a Parcel
	 * that carried null; callers that unbox must check first.
	 */
	@SerializedName("registered")
	public Integer registered = 0;

	@SerializedName("max")
	public Integer max = 0;

	public AccountEntityStat()
	{
	}

	@ApiModelProperty("Registered.")
	public Integer getRegistered()
	{
		return registered;
	}

	public void setRegistered(Integer registered)
	{
		this.registered = registered;
	}

	public AccountEntityStat max(Integer max)
	{
		this.max = max;
		return this;
	}

	/**
	 * Max.
	 * 
	 * @return max
	 **/
	@ApiModelProperty("Max.")
	public Integer getMax()
	{
		return max;
	}

	public void setMax(Integer max)
	{
		this.max = max;
	}

	/**
	 * Fluent counterpart of setRegistered, returning this for chaining with max().
	 */
	public AccountEntityStat registered(Integer registered)
	{
		this.registered = registered;
		return this;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (o == null || AccountEntityStat.class != o.getClass())
		{
			return false;
		}
		AccountEntityStat accountEntityStat = (AccountEntityStat) o;
		// Both counts must match, with null equal only to null, so {registered 2, max 5} equals
		// another {2, 5} but not {2, null}.
		return Objects.equals(this.registered, accountEntityStat.registered) && Objects.equals(this.max, accountEntityStat.max);
	}

	@Override
	public int hashCode()
	{
		// Hashes the same two fields equals compares.
		return Objects.hash(registered, max);
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("class AccountEntityStat {\n");

		sb.append("    registered: ").append(toIndentedString(registered)).append("\n");
		sb.append("    max: ").append(toIndentedString(max)).append("\n");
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
		// Indents continuation lines by four spaces; single-line Integer values pass through
		// unchanged.
		return o.toString().replace("\n", "\n    ");
	}

	/**
	 * Android uses this to rebuild instances from a Parcel and to allocate typed arrays.
	 */
	public static final Creator<AccountEntityStat> CREATOR = new Creator<AccountEntityStat>()
	{
		@Override
		public AccountEntityStat createFromParcel(Parcel in)
		{
			return new AccountEntityStat(in);
		}

		@Override
		public AccountEntityStat[] newArray(int size)
		{
			return new AccountEntityStat[size];
		}
	};

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Writes registered then max; the Parcel constructor reads in that order, so (2, 5) comes back
	 * as registered 2, max 5 rather than swapped.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeValue(registered);
		dest.writeValue(max);
	}

	public AccountEntityStat(Parcel in)
	{
		registered = (Integer) in.readValue(null);
		max = (Integer) in.readValue(null);
	}
}
