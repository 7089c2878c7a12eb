/*
 * Converts a SeriesRecordingsResponse to and from a JSON object holding a single series_recording
 * array. The constructor asks Gson for the element adapter through SeriesRecording$TypeAdapter's
 * type token and wraps it in a list adapter. Both read and write delegate the array to that list
 * adapter.
 */
package com.symerex.client.rest.data;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.vimeo.stag.KnownTypeAdapters;

import java.io.IOException;
import java.util.List;

/**
 * TypeAdapter for {@link SeriesRecordingsResponse}
 */

public final class SeriesRecordingsResponse$TypeAdapter extends TypeAdapter<SeriesRecordingsResponse> {

    public static final TypeToken<SeriesRecordingsResponse> TYPE_TOKEN = TypeToken.get(SeriesRecordingsResponse.class);
    public final Gson mGson;
    public final TypeAdapter<SeriesRecording> mTypeAdapter0;
    public final TypeAdapter<List<SeriesRecording>> mTypeAdapter1;

    public SeriesRecordingsResponse$TypeAdapter(Gson gson) {
        mGson = gson;
        // Must run before the next line, which hands this element adapter to the list adapter.
        mTypeAdapter0 = gson.getAdapter(SeriesRecording$TypeAdapter.TYPE_TOKEN);
        mTypeAdapter1 = new KnownTypeAdapters.ListTypeAdapter<SeriesRecording>(mTypeAdapter0, new KnownTypeAdapters.g_2<SeriesRecording>());
    }

    @Override
    public void write(JsonWriter out, SeriesRecordingsResponse value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }

        out.beginObject();
        // A null list drops the key, so a response with no list serializes as {}.
        if (value.series_recording != null) {
            out.name("series_recording");
            mTypeAdapter1.write(out, value.series_recording);
        }

        out.endObject();
    }

    @Override
    public SeriesRecordingsResponse read(JsonReader in) throws IOException {
        if (JsonToken.NULL == in.peek()) {
            in.nextNull();
            return null;
        }

        // As with JSON null, a non-object value yields null, after skipValue steps past it.
        if (JsonToken.BEGIN_OBJECT != in.peek()) {
            in.skipValue();
            return null;
        }

        in.beginObject();
        SeriesRecordingsResponse modelObject = new SeriesRecordingsResponse();

        while (in.hasNext()) {
            switch (in.nextName()) {
                case "series_recording":
                    // If the key is absent, series_recording keeps whatever
                    // SeriesRecordingsResponse initializes it to.
                    modelObject.series_recording = mTypeAdapter1.read(in);
                    break;
                default:
                    in.skipValue();
                    break;
            }
        }

        in.endObject();
        return modelObject;
    }
}
