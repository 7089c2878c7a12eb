/*
 * Maps account status strings to enum constants for Gson through the nested Adapter. The Adapter
 * writes each constant as its lowercase string and reads strings back through fromValue.
 */
package com.symerex.platform.core.dto;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Enumeration of allowed statuses for various account entities. When the account is initially created, the status is enabled.
 */
@JsonAdapter(AccountEntityStatus.Adapter.class)
public enum AccountEntityStatus
{
	ENABLED("enabled"),
	DISABLED("disabled"),
	SUSPENDED("suspended"),
	DELETED("deleted");

	public String value;

	AccountEntityStatus(String value)
	{
		this.value = value;
	}

	public String getValue()
	{
		return value;
	}

	@Override
	public String toString()
	{
		return String.valueOf(value);
	}

	/**
	 * Exact, case-sensitive match: "suspended" gives SUSPENDED, while "Suspended" or any unknown
	 * text gives null rather than an exception.
	 */
	public static AccountEntityStatus fromValue(String text)
	{
		for (AccountEntityStatus b : AccountEntityStatus.values())
		{
			if (String.valueOf(b.value).equals(text))
			{
				return b;
			}
		}
		return null;
	}

	public static class Adapter extends TypeAdapter<AccountEntityStatus>
	{
    	@Override
    	public void write(final JsonWriter jsonWriter, final AccountEntityStatus enumeration) throws IOException
    	{
    		// Writes the lowercase string, e.g. DELETED becomes "deleted", not the constant name.
    		jsonWriter.value(enumeration.getValue());
    	}

    	@Override
    	public AccountEntityStatus read(final JsonReader jsonReader) throws IOException
    	{
    		String value = String.valueOf(jsonReader.nextString());
    		// An unrecognised string yields null here, so the field is set to null instead of
    		// parsing failing.
    		return AccountEntityStatus.fromValue(value);
    	}
	}
}
