/* Stand-in for androidx.tvprovider (not served): only the members WatchNextController calls, over the platform TvContract columns. */
package androidx.tvprovider.media.tv;

import android.content.ContentValues;
import android.database.Cursor;
import android.media.tv.TvContract.WatchNextPrograms;
import android.net.Uri;

public final class WatchNextProgram {
    private final ContentValues values;

    private WatchNextProgram(ContentValues values) {
        this.values = values;
    }

    public long getId() {
        Long id = values.getAsLong(WatchNextPrograms._ID);
        return id == null ? -1 : id;
    }

    /** A row is browsable unless the user removed it (browsable = 0). */
    public boolean isBrowsable() {
        Integer browsable = values.getAsInteger(WatchNextPrograms.COLUMN_BROWSABLE);
        return browsable == null || browsable == 1;
    }

    public int getLastPlaybackPositionMillis() {
        Integer pos = values.getAsInteger(WatchNextPrograms.COLUMN_LAST_PLAYBACK_POSITION_MILLIS);
        return pos == null ? -1 : pos;
    }

    /** The values to insert or update; the row id is left to the provider. */
    public ContentValues toContentValues() {
        ContentValues out = new ContentValues(values);
        out.remove(WatchNextPrograms._ID);
        // The library's toContentValues also leaves out the browsable column, which only a system
        // app may write; this stub keeps it.
        return out;
    }

    /** Reads every column that the cursor holds. */
    public static WatchNextProgram fromCursor(Cursor cursor) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            String column = cursor.getColumnName(i);
            switch (cursor.getType(i)) {
                case Cursor.FIELD_TYPE_INTEGER:
                    values.put(column, cursor.getLong(i));
                    break;
                case Cursor.FIELD_TYPE_NULL:
                    values.putNull(column);
                    break;
                // Floats and blobs land here as strings, and every column is copied; the library
                // reads only the columns it defines, each with its own getter, such as getBlob for
                // the internal provider data.
                default:
                    values.put(column, cursor.getString(i));
            }
        }
        return new WatchNextProgram(values);
    }

    @Override
    public String toString() {
        return "WatchNextProgram" + values;
    }

    public static final class Builder {
        private final ContentValues values;

        public Builder() {
            values = new ContentValues();
        }

        public Builder(WatchNextProgram other) {
            values = new ContentValues(other.values);
        }

        public Builder setType(int type) {
            values.put(WatchNextPrograms.COLUMN_TYPE, type);
            return this;
        }

        public Builder setWatchNextType(int type) {
            values.put(WatchNextPrograms.COLUMN_WATCH_NEXT_TYPE, type);
            return this;
        }

        public Builder setTitle(String title) {
            values.put(WatchNextPrograms.COLUMN_TITLE, title);
            return this;
        }

        public Builder setDescription(String description) {
            values.put(WatchNextPrograms.COLUMN_SHORT_DESCRIPTION, description);
            return this;
        }

        public Builder setPosterArtUri(Uri uri) {
            values.put(WatchNextPrograms.COLUMN_POSTER_ART_URI, uri == null ? null : uri.toString());
            return this;
        }

        public Builder setIntentUri(Uri uri) {
            values.put(WatchNextPrograms.COLUMN_INTENT_URI, uri == null ? null : uri.toString());
            return this;
        }

        public Builder setInternalProviderId(String id) {
            values.put(WatchNextPrograms.COLUMN_INTERNAL_PROVIDER_ID, id);
            return this;
        }

        public Builder setLastEngagementTimeUtcMillis(long time) {
            values.put(WatchNextPrograms.COLUMN_LAST_ENGAGEMENT_TIME_UTC_MILLIS, time);
            return this;
        }

        public Builder setLastPlaybackPositionMillis(int position) {
            values.put(WatchNextPrograms.COLUMN_LAST_PLAYBACK_POSITION_MILLIS, position);
            return this;
        }

        public Builder setDurationMillis(int duration) {
            values.put(WatchNextPrograms.COLUMN_DURATION_MILLIS, duration);
            return this;
        }

        public WatchNextProgram build() {
            return new WatchNextProgram(new ContentValues(values));
        }
    }
}
