/*
 * Writes SeriesRecording entities into an ObjectBox store through a native cursor handle. The
 * static property ids come from SeriesRecording_, and the nested factory lets SeriesRecording_
 * create cursors for a transaction. put hands the entity's values to the native side in two
 * chained collect calls, then stores the returned id back into the entity.
 */
package com.symerex.client.rest.data;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * {@link Cursor} implementation for {@link SeriesRecording}.
 *
 * @see Cursor
 */
public final class SeriesRecordingCursor extends Cursor<SeriesRecording> {

    /**
     * Reads _objectId, the property that SeriesRecording_ marks as the id.
     */
    public final static SeriesRecording_.SeriesRecordingIdGetter ID_GETTER = SeriesRecording_.__ID_GETTER;

    public final static int __ID_series_id = SeriesRecording_.series_id.id;
    public final static int __ID_channel_id = SeriesRecording_.channel_id.id;
    public final static int __ID_profile_id = SeriesRecording_.profile_id.id;
    public final static int __ID_id = SeriesRecording_.id.id;
    public final static int __ID_name = SeriesRecording_.name.id;
    public final static int __ID_creation_time = SeriesRecording_.creation_time.id;
    public final static int __ID_allow_repeat_recording = SeriesRecording_.allow_repeat_recording.id;
    public final static int __ID_post_roll_duration = SeriesRecording_.post_roll_duration.id;
    public final static int __ID_is_series_across_all_channels = SeriesRecording_.is_series_across_all_channels.id;

    @Override
    public final long getId(SeriesRecording entity) {
        return ID_GETTER.getId(entity);
    }

    public SeriesRecordingCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SeriesRecording_.__INSTANCE, boxStore);
    }

    @Override
    public final long put(SeriesRecording entity) {
        String seriesId = entity.series_id;
        // A property id of 0 marks an unused slot, so a null string is not passed on and nothing
        // is stored for it.
        int __id2 = seriesId != null ? __ID_series_id : 0;
        String channelId = entity.channel_id;
        int __id6 = channelId != null ? __ID_channel_id : 0;
        String profileId = entity.profile_id;
        int __id3 = profileId != null ? __ID_profile_id : 0;
        String id = entity.id;
        int __id4 = id != null ? __ID_id : 0;

        // The first call opens the put with PUT_FLAG_FIRST and entity id 0. It carries four of the
        // six strings, and the other two go in the second call.
        collect400000(cursor, 0, Cursor.PUT_FLAG_FIRST,
                __id2, seriesId, __id6, channelId, __id3, profileId, __id4, id);

        String name = entity.name;
        int __id5 = name != null ? __ID_name : 0;
        String postRollDuration = entity.post_roll_duration;
        int __id8 = postRollDuration != null ? __ID_post_roll_duration : 0;
        // The second call supplies the entity's _objectId and closes the put with
        // PUT_FLAG_COMPLETE. It carries the remaining two strings, the long and both booleans,
        // each boolean converted to 1 or 0; slots with id 0 are unused.
        long __assignedId = collect313311(cursor, entity._objectId, Cursor.PUT_FLAG_COMPLETE,
                __id5, name, __id8, postRollDuration,
                0, null, 0, null,
                __ID_creation_time, entity.creation_time, __ID_allow_repeat_recording, entity.allow_repeat_recording ? 1 : 0,
                __ID_is_series_across_all_channels, entity.is_series_across_all_channels ? 1 : 0,
                0, 0, 0, 0,
                0, 0, 0, 0f, 0, 0);
        // Writing the assigned id back means a later put of the same object addresses the same
        // record.
        entity._objectId = __assignedId;
        return __assignedId;
    }

    @Internal
    public static final class Factory implements CursorFactory<SeriesRecording> {
        @Override
        public Cursor<SeriesRecording> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new SeriesRecordingCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
