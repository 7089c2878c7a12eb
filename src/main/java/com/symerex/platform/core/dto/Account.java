/*
 * Data object for one account, mapped to JSON by Gson through the @SerializedName keys and passed
 * between Android components as a Parcelable. Each field has a getter, a setter and a fluent
 * method that returns this, so calls can be chained. writeToParcel and the Parcel constructor
 * handle the same twelve fields in the same order, because values are read back by position.
 * equals, hashCode and toString also cover all twelve fields.
 */
package com.symerex.platform.core.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@ApiModel(description = "Account object.")

public class Account implements Parcelable
{
	/**
	 * Strings start as "" and flags as false; when Gson builds the object through the no-argument
	 * constructor, keys absent from the JSON keep these defaults, while an explicit JSON null sets
	 * null.
	 */
	@SerializedName("account_id")
	public String accountId = "";

	@SerializedName("has_uv_access")
	public Boolean hasUvAccess = false;

	/**
	 * Defaults to null, unlike the other fields; a status string that AccountEntityStatus does not
	 * recognise also becomes null through its adapter.
	 */
	@SerializedName("status")
	public AccountEntityStatus status = null;

	@SerializedName("pin_enabled")
	public Boolean pinEnabled = false;


	@SerializedName("parental_control_enabled")
	public Boolean parentalControlEnabled = false;

	@SerializedName("address_country")
	public String addressCountry = "";

	@SerializedName("address_state")
	public String addressState = "";

	@SerializedName("address_postal_code")
	public String addressPostalCode = "";

	@SerializedName("region")
	public String region = "";

	@SerializedName("fips_code")
	public String fipsCode = "";

	/**
	 * Both lists start empty so the add...Item methods can append straight away.
	 */
	@SerializedName("extended_property")
	public List<ExtendedProperty> extendedProperty = new ArrayList<>();

	@SerializedName("partner_account")
	public List<PartnerAccount> partnerAccount = new ArrayList<>();

	public Account()
	{
	}

	/**
	 * Fluent setter: returns this, e.g. new Account().accountId("a").region("r").
	 */
	public Account accountId(String accountId)
	{
		this.accountId = accountId;
		return this;
	}

	/**
	 * Account Id.
	 * 
	 * @return accountId
	 **/
	@ApiModelProperty("Account Id.")

	public String getAccountId()
	{
		return accountId;
	}

	public void setAccountId(String accountId)
	{
		this.accountId = accountId;
	}

	public Account hasUvAccess(Boolean hasUvAccess)
	{
		this.hasUvAccess = hasUvAccess;
		return this;
	}

	/**
	 * Flag indicating whether the account has UV access. Default is false.
	 * 
	 * @return hasUvAccess
	 **/
	@ApiModelProperty("Flag indicating whether the account has UV access. Default is false.")
	public Boolean isHasUvAccess()
	{
		return hasUvAccess;
	}

	public void setHasUvAccess(Boolean hasUvAccess)
	{
		this.hasUvAccess = hasUvAccess;
	}

	public Account status(AccountEntityStatus status)
	{
		this.status = status;
		return this;
	}

	/**
	 * Status of the account.
	 * 
	 * @return status
	 **/
	@ApiModelProperty("Status of the account.")
	public AccountEntityStatus getStatus()
	{
		return status;
	}

	public void setStatus(AccountEntityStatus status)
	{
		this.status = status;
	}

	public Account pinEnabled(Boolean pinEnabled)
	{
		this.pinEnabled = pinEnabled;
		return this;
	}

	/**
	 * Flag indicating whether pin has been configured in the account. Default is false.
	 * 
	 * @return pinEnabled
	 **/
	@ApiModelProperty("Flag indicating whether pin has been configured in the account. Default is false.")
	public Boolean isPinEnabled()
	{
		return pinEnabled;
	}

	public void setPinEnabled(Boolean pinEnabled)
	{
		this.pinEnabled = pinEnabled;
	}

	public Account parentalControlEnabled(Boolean parentalControlEnabled)
	{
		this.parentalControlEnabled = parentalControlEnabled;
		return this;
	}

	/**
	 * Flag indicating whether parental controls has been enabled for the account. Default is false.
	 * 
	 * @return parentalControlEnabled
	 **/
	@ApiModelProperty("Flag indicating whether parental controls has been enabled for the account. Default is false.")
	public Boolean isParentalControlEnabled()
	{
		return parentalControlEnabled;
	}

	public void setParentalControlEnabled(Boolean parentalControlEnabled)
	{
		this.parentalControlEnabled = parentalControlEnabled;
	}

	public Account addressCountry(String addressCountry)
	{
		this.addressCountry = addressCountry;
		return this;
	}

	/**
	 * Country of the user.
	 * 
	 * @return addressCountry
	 **/
	@ApiModelProperty("Country of the user.")
	public String getAddressCountry()
	{
		return addressCountry;
	}

	public void setAddressCountry(String addressCountry)
	{
		this.addressCountry = addressCountry;
	}

	public Account addressState(String addressState)
	{
		this.addressState = addressState;
		return this;
	}

	/**
	 * State of the user.
	 * 
	 * @return addressState
	 **/
	@ApiModelProperty("State of the user.")
	public String getAddressState()
	{
		return addressState;
	}

	public void setAddressState(String addressState)
	{
		this.addressState = addressState;
	}

	public Account addressPostalCode(String addressPostalCode)
	{
		this.addressPostalCode = addressPostalCode;
		return this;
	}

	/**
	 * ZIP or Postal code.
	 * 
	 * @return addressPostalCode
	 **/
	@ApiModelProperty("ZIP or Postal code.")
	public String getAddressPostalCode()
	{
		return addressPostalCode;
	}

	public void setAddressPostalCode(String addressPostalCode)
	{
		this.addressPostalCode = addressPostalCode;
	}

	public Account region(String region)
	{
		this.region = region;
		return this;
	}

	/**
	 * User operating regions.
	 * 
	 * @return region
	 **/
	@ApiModelProperty("User operating regions.")
	public String getRegion()
	{
		return region;
	}

	public void setRegion(String region)
	{
		this.region = region;
	}

	public Account fipsCode(String fipsCode)
	{
		this.fipsCode = fipsCode;
		return this;
	}

	/**
	 * fips code.
	 * 
	 * @return fipsCode
	 **/
	@ApiModelProperty("fips code.")
	public String getFipsCode()
	{
		return fipsCode;
	}

	public void setFipsCode(String fipsCode)
	{
		this.fipsCode = fipsCode;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes on either side show through
	 * the other, including items added via addExtendedPropertyItem.
	 */
	public Account extendedProperty(List<ExtendedProperty> extendedProperty)
	{
		this.extendedProperty = extendedProperty;
		return this;
	}

	/**
	 * Appends to the current list, so extendedProperty must be non-null; the initial empty list
	 * satisfies this, a null passed to the setter does not.
	 */
	public Account addExtendedPropertyItem(ExtendedProperty extendedPropertyItem)
	{
		this.extendedProperty.add(extendedPropertyItem);
		return this;
	}

	/**
	 * List of extended properties.
	 * 
	 * @return extendedProperty
	 **/
	@ApiModelProperty(required = true, value = "List of extended properties.")
	public List<ExtendedProperty> getExtendedProperty()
	{
		return extendedProperty;
	}

	public void setExtendedProperty(List<ExtendedProperty> extendedProperty)
	{
		this.extendedProperty = extendedProperty;
	}

	public Account partnerAccount(List<PartnerAccount> partnerAccount)
	{
		this.partnerAccount = partnerAccount;
		return this;
	}

	/**
	 * Same rule as addExtendedPropertyItem: partnerAccount must be non-null.
	 */
	public Account addPartnerAccountItem(PartnerAccount partnerAccountItem)
	{
		this.partnerAccount.add(partnerAccountItem);
		return this;
	}

	/**
	 * (Optional) Partner account list of the SymeRex account. Partner account list will be returned in register profile API.
	 * 
	 * @return partnerAccount
	 **/
	@ApiModelProperty(required = true, value = "(Optional) Partner account list of the SymeRex account. Partner account list will be returned in register profile API.")
	public List<PartnerAccount> getPartnerAccount()
	{
		return partnerAccount;
	}

	public void setPartnerAccount(List<PartnerAccount> partnerAccount)
	{
		this.partnerAccount = partnerAccount;
	}

	/**
	 * Requires the exact same class, so a subclass instance never equals an Account.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (o == null || Account.class != o.getClass())
		{
			return false;
		}
		Account account = (Account) o;
		// Lists compare element by element and in order, so the same items in another order make
		// the accounts unequal.
		return Objects.equals(this.accountId, account.accountId) &&
				Objects.equals(this.hasUvAccess, account.hasUvAccess) &&
				Objects.equals(this.status, account.status) &&
				Objects.equals(this.pinEnabled, account.pinEnabled) &&
				Objects.equals(this.parentalControlEnabled, account.parentalControlEnabled) &&
				Objects.equals(this.addressCountry, account.addressCountry) &&
				Objects.equals(this.addressState, account.addressState) &&
				Objects.equals(this.addressPostalCode, account.addressPostalCode) &&
				Objects.equals(this.region, account.region) &&
				Objects.equals(this.fipsCode, account.fipsCode) &&
				Objects.equals(this.extendedProperty, account.extendedProperty) &&
				Objects.equals(this.partnerAccount, account.partnerAccount);
	}

	/**
	 * Hashes exactly the fields equals compares, so equal accounts always share a hash code.
	 */
	@Override
	public int hashCode()
	{
		return Objects.hash(accountId, hasUvAccess, status, pinEnabled, parentalControlEnabled, addressCountry, addressState, addressPostalCode, region,	fipsCode, extendedProperty, partnerAccount);
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("class Account {\n");

		sb.append("    accountId: ").append(toIndentedString(accountId)).append("\n");
		sb.append("    hasUvAccess: ").append(toIndentedString(hasUvAccess)).append("\n");
		sb.append("    status: ").append(toIndentedString(status)).append("\n");
		sb.append("    pinEnabled: ").append(toIndentedString(pinEnabled)).append("\n");
		sb.append("    parentalControlEnabled: ").append(toIndentedString(parentalControlEnabled)).append("\n");
		sb.append("    addressCountry: ").append(toIndentedString(addressCountry)).append("\n");
		sb.append("    addressState: ").append(toIndentedString(addressState)).append("\n");
		sb.append("    addressPostalCode: ").append(toIndentedString(addressPostalCode)).append("\n");
		sb.append("    region: ").append(toIndentedString(region)).append("\n");
		sb.append("    fipsCode: ").append(toIndentedString(fipsCode)).append("\n");
		sb.append("    extendedProperty: ").append(toIndentedString(extendedProperty)).append("\n");
		sb.append("    partnerAccount: ").append(toIndentedString(partnerAccount)).append("\n");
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
		// Indents continuation lines of nested values, e.g. "a\nb" becomes "a\n    b", so
		// multi-line element output sits under its label.
		return o.toString().replace("\n", "\n    ");
	}

	/**
	 * Android calls createFromParcel to rebuild an Account from a Parcel and newArray to allocate
	 * typed arrays.
	 */
	public static final Creator<Account> CREATOR = new Creator<Account>()
	{
		@Override
		public Account createFromParcel(Parcel in)
		{
			return new Account(in);
		}

		@Override
		public Account[] newArray(int size)
		{
			return new Account[size];
		}
	};

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * writeValue tags each value with its type, so nulls, enums and lists all round-trip; the
	 * Parcel constructor must read them in exactly this order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeValue(accountId);
		dest.writeValue(hasUvAccess);
		dest.writeValue(status);
		dest.writeValue(pinEnabled);
		dest.writeValue(parentalControlEnabled);
		dest.writeValue(addressCountry);
		dest.writeValue(addressState);
		dest.writeValue(addressPostalCode);
		dest.writeValue(region);
		dest.writeValue(fipsCode);
		dest.writeValue(extendedProperty);
		dest.writeValue(partnerAccount);
	}

	/**
	 * Reads in writeToParcel's order; swapping two string writes would silently swap, say,
	 * addressCountry and addressState. Strings and Booleans use the default (null) loader, while
	 * status and the lists pass a class loader able to resolve their classes.
	 */
	public Account(Parcel in)
	{
		accountId = (String) in.readValue(null);
		hasUvAccess = (Boolean) in.readValue(null);
		status = (AccountEntityStatus) in.readValue(AccountEntityStatus.class.getClassLoader());
		pinEnabled = (Boolean) in.readValue(null);
		parentalControlEnabled = (Boolean) in.readValue(null);
		addressCountry = (String) in.readValue(null);
		addressState = (String) in.readValue(null);
		addressPostalCode = (String) in.readValue(null);
		region = (String) in.readValue(null);
		fipsCode = (String) in.readValue(null);
		// The cast is unchecked: the element type is not verified, so a wrong element class only
		// shows when an element is used.
		extendedProperty = (List<ExtendedProperty>) in.readValue(ExtendedProperty.class.getClassLoader());
		partnerAccount = (List<PartnerAccount>) in.readValue(PartnerAccount.class.getClassLoader());
	}
}
