/*
 * Wraps a list of Account objects under the JSON key "account", so Gson can read a body holding
 * that single array. It is Parcelable by writing the whole list as one value. The list starts
 * empty, and equality, hashing and toString all rest on the list alone.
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

/**
 * List of accounts
 * 
 */
@ApiModel(description = "List of accounts")

public class AccountList implements Parcelable {
	@SerializedName("account")
	public List<Account> account = new ArrayList<>();

	public AccountList() {
	}

	/**
	 * Keeps the passed list itself, not a copy, so later changes to it are visible here.
	 */
	public AccountList account(List<Account> account) {
		this.account = account;
		return this;
	}

	/**
	 * Appends to the current list, which must be non-null; the initial empty list guarantees this
	 * until a setter or Parcel read stores null.
	 */
	public AccountList addAccountItem(Account accountItem) {
		this.account.add(accountItem);
		return this;
	}

	/**
	 * Get account
	 * 
	 * @return account
	 **/
	@ApiModelProperty(required = true, value = "")
	public List<Account> getAccount() {
		return account;
	}

	public void setAccount(List<Account> account) {
		this.account = account;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || AccountList.class != o.getClass()) {
			return false;
		}
		AccountList accountList = (AccountList) o;
		// Equal when both lists hold equal Accounts in the same order, with Account.equals
		// deciding each element.
		return Objects.equals(this.account, accountList.account);
	}

	@Override
	public int hashCode() {
		return Objects.hash(account);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class AccountList {\n");

		sb.append("    account: ").append(toIndentedString(account)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces (except the
	 * first line).
	 */
	private String toIndentedString(Object o) {
		if (o == null) {
			return "null";
		}
		// Indents each line after the first, so every Account's multi-line output nests under the
		// "account:" label.
		return o.toString().replace("\n", "\n    ");
	}

	public static final Creator<AccountList> CREATOR = new Creator<AccountList>() {
		@Override
		public AccountList createFromParcel(Parcel in) {
			return new AccountList(in);
		}

		@Override
		public AccountList[] newArray(int size) {
			return new AccountList[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The list goes out as one tagged value; each Account element is written through its own
		// writeToParcel.
		dest.writeValue(account);
	}

	@SuppressWarnings("unchecked")
	public AccountList(Parcel in) {
		// Account's class loader lets readValue find Account.CREATOR and rebuild each element; the
		// unchecked cast does not verify element types.
		account = (List<Account>) in.readValue(Account.class.getClassLoader());
	}
}
