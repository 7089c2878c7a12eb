/*
 * Converts SeriesRecording objects to and from JSON objects whose keys match the field names
 * exactly, for use by a Gson instance. write emits the four non-string fields on every call. It
 * emits each string field only when it is non-null, so a null string leaves its key out rather
 * than writing JSON null. read builds a fresh SeriesRecording and fills only the fields whose keys
 * appear, in any order. The rest keep the values SeriesRecording's construction gives them.
 */
package com.symerex.client.rest.data;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.vimeo.stag.KnownTypeAdapters;

import java.io.IOException;

/**
 * TypeAdapter for {@link SeriesRecording}
 */

public final class SeriesRecording$TypeAdapter extends TypeAdapter<SeriesRecording> {

    /**
     * Type token that other adapters pass to Gson.getAdapter to look this type up, as
     * SeriesRecordingsResponse$TypeAdapter does for its list elements.
     */
    public static final TypeToken<SeriesRecording> TYPE_TOKEN = TypeToken.get(SeriesRecording.class);
    public final Gson mGson;

    public SeriesRecording$TypeAdapter(Gson gson) {
        mGson = gson;
    }

    @Override
    public void write(JsonWriter out, SeriesRecording value) throws IOException {
        // A null model becomes JSON null rather than an empty object, so read turns it back into
        // null.
        if (value == null) {
            out.nullValue();
            return;
        }

        out.beginObject();

        // Written without a null check, so every output object carries _objectId, creation_time,
        // allow_repeat_recording and is_series_across_all_channels.
        out.name("_objectId");
        out.value(value._objectId);

        if (value.series_id != null) {
            out.name("series_id");
            TypeAdapters.STRING.write(out, value.series_id);
        }

        if (value.channel_id != null) {
            out.name("channel_id");
            TypeAdapters.STRING.write(out, value.channel_id);
        }

        if (value.profile_id != null) {
            out.name("profile_id");
            TypeAdapters.STRING.write(out, value.profile_id);
        }

        if (value.id != null) {
            out.name("id");
            TypeAdapters.STRING.write(out, value.id);
        }

        if (value.name != null) {
            out.name("name");
            TypeAdapters.STRING.write(out, value.name);
        }

        out.name("creation_time");
        out.value(value.creation_time);

        out.name("allow_repeat_recording");
        out.value(value.allow_repeat_recording);

        if (value.post_roll_duration != null) {
            out.name("post_roll_duration");
            TypeAdapters.STRING.write(out, value.post_roll_duration);
        }

        out.name("is_series_across_all_channels");
        out.value(value.is_series_across_all_channels);
        out.endObject();
    }

    @Override
    public SeriesRecording read(JsonReader in) throws IOException {
        // peek consumes nothing, so the null check and the object-start check below look at the
        // same token.
        if (JsonToken.NULL == in.peek()) {
            in.nextNull();
            return null;
        }

        // Any other value, such as an array or a string, is skipped whole so the reader ends up
        // positioned after it, and the caller gets null instead of an exception.
        if (JsonToken.BEGIN_OBJECT != in.peek()) {
            in.skipValue();
            return null;
        }

        in.beginObject();
        SeriesRecording modelObject = new SeriesRecording();

        while (in.hasNext()) {
            // Keys are matched exactly and case-sensitively. If a key repeats, each match
            // overwrites the field, so {"name":"a","name":"b"} ends with name "b".
            switch (in.nextName()) {
                case "_objectId":
                    // The field's current value is passed along with the reader.
                    modelObject._objectId = KnownTypeAdapters.w.read(in, modelObject._objectId);
                    break;
                case "series_id":
                    modelObject.series_id = TypeAdapters.STRING.read(in);
                    break;
                case "channel_id":
                    modelObject.channel_id = TypeAdapters.STRING.read(in);
                    break;
                case "profile_id":
                    modelObject.profile_id = TypeAdapters.STRING.read(in);
                    break;
                case "id":
                    modelObject.id = TypeAdapters.STRING.read(in);
                    break;
                case "name":
                    modelObject.name = TypeAdapters.STRING.read(in);
                    break;
                case "creation_time":
                    modelObject.creation_time = KnownTypeAdapters.w.read(in, modelObject.creation_time);
                    break;
                case "allow_repeat_recording":
                    modelObject.allow_repeat_recording = KnownTypeAdapters.k_2.read(in, modelObject.allow_repeat_recording);
                    break;
                case "post_roll_duration":
                    modelObject.post_roll_duration = TypeAdapters.STRING.read(in);
                    break;
                case "is_series_across_all_channels":
                    modelObject.is_series_across_all_channels = KnownTypeAdapters.k_2.read(in, modelObject.is_series_across_all_channels);
                    break;
                // An unknown key is skipped together with its whole value, nested objects
                // included, so extra fields in the input do not break parsing.
                default:
                    in.skipValue();
                    break;
            }
        }

        // endObject only succeeds once hasNext has returned false, which the loop guarantees.
        in.endObject();
        return modelObject;
    }
}
