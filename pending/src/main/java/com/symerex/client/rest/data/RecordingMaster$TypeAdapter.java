/*
 * Converts RecordingMaster objects to and from JSON by handing the "recordings" and
 * "seriesRecordings" values to the adapters Gson supplies for RecordingsResponse and
 * SeriesRecordingsResponse. Reading accepts the two keys in any order and skips unknown keys;
 * writing omits either key when its field is null.
 */
package com.symerex.client.rest.data;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class RecordingMaster$TypeAdapter extends TypeAdapter<RecordingMaster> {

    public static final TypeToken<RecordingMaster> TYPE_TOKEN = TypeToken.get(RecordingMaster.class);

    public final Gson mGson;

    public final TypeAdapter<RecordingsResponse> mTypeAdapter0;

    public final TypeAdapter<SeriesRecordingsResponse> mTypeAdapter1;

    public RecordingMaster$TypeAdapter(Gson gson) {
        this.mGson  = gson;

        // Both nested adapters are resolved once, through the nested types' TYPE_TOKEN constants,
        // so the given Gson must be able to supply them when this adapter is constructed.
        mTypeAdapter0 = gson.getAdapter(RecordingsResponse$TypeAdapter.TYPE_TOKEN);

        mTypeAdapter1 = gson.getAdapter(SeriesRecordingsResponse$TypeAdapter.TYPE_TOKEN);
    }

    @Override
    public RecordingMaster read(final JsonReader jsonReader_)
          throws IOException {

        // As in Recording$TypeAdapter, a JSON null gives null, and any other non-object value is
        // skipped and gives null.
        switch (jsonReader_.peek()) {
            case NULL:
                jsonReader_.nextNull();
                return null;
            case BEGIN_OBJECT:
            break;
            default:
                jsonReader_.skipValue();
                return null;
        }

        jsonReader_.beginObject();

        final RecordingMaster recordingMaster = new RecordingMaster();
        while (jsonReader_.hasNext()) {
            switch (jsonReader_.nextName()) {
                case "recordings":
                    recordingMaster.recordings = mTypeAdapter0.read(jsonReader_);
                    break;

                case "seriesRecordings":
                    recordingMaster.seriesRecordings = mTypeAdapter1.read(jsonReader_);
                    break;

                default:
                    jsonReader_.skipValue();
                    break;
            }
        }
        jsonReader_.endObject();

        return recordingMaster;
    }

    @Override
    public void write(
          final JsonWriter jsonWriter_,
          final RecordingMaster recordingMaster_)
          throws IOException {

        if (null == recordingMaster_) {
            jsonWriter_.nullValue();
            return;
        }

        jsonWriter_.beginObject();

        // A null nested response is left out of the output rather than written as a JSON null.
        if (null != recordingMaster_.recordings) {
            jsonWriter_.name("recordings");
            mTypeAdapter0.write(jsonWriter_, recordingMaster_.recordings);
        }

        if (null != recordingMaster_.seriesRecordings) {
            jsonWriter_.name("seriesRecordings");
            mTypeAdapter1.write(jsonWriter_, recordingMaster_.seriesRecordings);
        }

        jsonWriter_.endObject();
    }
}
