/*
 * Maps the six log level constants to and from their lowercase JSON strings for Gson, using two
 * static lookup tables that are filled once when the class loads. read turns a JSON string into a
 * constant through NAME_TO_CONSTANT, and write turns a constant back into its string through
 * CONSTANT_TO_NAME. Both tables must list the same six pairs, or a level will not survive a write
 * followed by a read.
 */
package com.symerex.client.rest.data.remotelogging;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.HashMap;

public final class RemoteLoggingConfigData$LogLevel$TypeAdapter extends TypeAdapter<RemoteLoggingConfigData.LogLevel> {
    public static final TypeToken<RemoteLoggingConfigData.LogLevel> TYPE_TOKEN = TypeToken.get(RemoteLoggingConfigData.LogLevel.class);

    public static final HashMap<String, RemoteLoggingConfigData.LogLevel> NAME_TO_CONSTANT = new HashMap<>(6);
    public static final HashMap<RemoteLoggingConfigData.LogLevel, String> CONSTANT_TO_NAME = new HashMap<>(6);

    static {
        NAME_TO_CONSTANT.put("trace", RemoteLoggingConfigData.LogLevel.trace);
        NAME_TO_CONSTANT.put("debug", RemoteLoggingConfigData.LogLevel.debug);
        NAME_TO_CONSTANT.put("info", RemoteLoggingConfigData.LogLevel.info);
        NAME_TO_CONSTANT.put("warn", RemoteLoggingConfigData.LogLevel.warn);
        NAME_TO_CONSTANT.put("error", RemoteLoggingConfigData.LogLevel.error);
        NAME_TO_CONSTANT.put("fatal", RemoteLoggingConfigData.LogLevel.fatal);

        CONSTANT_TO_NAME.put(RemoteLoggingConfigData.LogLevel.trace, "trace");
        CONSTANT_TO_NAME.put(RemoteLoggingConfigData.LogLevel.debug, "debug");
        CONSTANT_TO_NAME.put(RemoteLoggingConfigData.LogLevel.info, "info");
        CONSTANT_TO_NAME.put(RemoteLoggingConfigData.LogLevel.warn, "warn");
        CONSTANT_TO_NAME.put(RemoteLoggingConfigData.LogLevel.error, "error");
        CONSTANT_TO_NAME.put(RemoteLoggingConfigData.LogLevel.fatal, "fatal");
    }

    /**
     * The Gson argument is ignored, since this adapter needs no other adapters and only does table
     * lookups.
     */
    public RemoteLoggingConfigData$LogLevel$TypeAdapter(Gson gson) {
    }

    @Override public RemoteLoggingConfigData.LogLevel read(JsonReader jsonReader) throws IOException {
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }
        // A string with no entry, such as "WARN" in capitals or "warning", yields null rather than
        // an error, because HashMap.get returns null for a missing key.
        return NAME_TO_CONSTANT.get(jsonReader.nextString());
    }

    @Override public void write(JsonWriter jsonWriter, RemoteLoggingConfigData.LogLevel value) throws IOException {
        // A null level is written as JSON null, and so would any constant missing from
        // CONSTANT_TO_NAME.
        jsonWriter.value(value == null ? null : CONSTANT_TO_NAME.get(value));
    }
}
