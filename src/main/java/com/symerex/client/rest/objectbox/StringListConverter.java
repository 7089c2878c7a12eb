/*
 * Turns a list of strings into one JSON array text column of the local store and back, using one
 * shared Gson and the generic List<String> type.
 */
package com.symerex.client.rest.objectbox;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.objectbox.converter.PropertyConverter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores a list of strings in one string property of the local store, as a JSON array.
 */
public class StringListConverter implements PropertyConverter<List<String>, String> {

    private static final Gson GSON = new Gson();
    private static final Type LIST_TYPE = new TypeToken<List<String>>() { }.getType();

    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        // A null or empty column reads as a new empty list, so entities get a list instead of
        // null.
        if (databaseValue == null || databaseValue.isEmpty()) {
            return new ArrayList<>();
        }
        List<String> list = GSON.fromJson(databaseValue, LIST_TYPE);
        // Gson yields null for JSON text such as null, and that also becomes an empty list.
        return list != null ? list : new ArrayList<>();
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        // A null list is stored as a null column, which reads back as an empty list.
        return entityProperty == null ? null : GSON.toJson(entityProperty);
    }
}
