/*
 * Maps the two video-quality labels to enum constants and back. Gson uses the nested Adapter, so
 * JSON holds the label string rather than the constant name. fromValue scans values() for an exact
 * match, so an unrecognised label deserializes to a null field instead of raising an error.
 */
package com.symerex.platform.guide.dto;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Video quality of an offer SKU. Possible values are SD/HD
 */
@JsonAdapter(Quality.Adapter.class)
public enum Quality {
  SD("SD"),
  HD("HD");

  public String value;

  Quality(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }

  @Override
  public String toString() {
    return String.valueOf(value);
  }

  /**
   * Exact, case-sensitive match on the wire value; anything else returns null.
   */
  public static Quality fromValue(String text) {
    for (Quality item : Quality.values()) {
      if (String.valueOf(item.value).equals(text)) {
        return item;
      }
    }
    return null;
  }

  public static class Adapter extends TypeAdapter<Quality> {
    @Override
    public void write(final JsonWriter jsonWriter, final Quality enumeration) throws IOException {
      // Writes the label string, for example HD as the JSON string "HD".
      jsonWriter.value(enumeration.getValue());
    }

    @Override
    public Quality read(final JsonReader jsonReader) throws IOException {
      // A JSON string "SD" yields SD; any other string, such as "sd", yields null in the parsed
      // object.
      return Quality.fromValue(jsonReader.nextString());
    }
  }
}
