/*
 * Writes ScheduledEpisode entities into an ObjectBox store. The __ID_ constants copy property ids
 * from ScheduledEpisode_. put passes the four String fields in one collect call and the three long
 * fields in a second, then stores the returned id on the entity. The nested Factory is how the
 * store gets a cursor for a transaction and a native cursor handle.
 */
package com.symerex.client.rest.data;

import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * Cursor for DB entity "ScheduledEpisode".
 */
@SuppressWarnings("unused")
public final class ScheduledEpisodeCursor extends Cursor<ScheduledEpisode> {

    /**
     * The same instance as ScheduledEpisode_.__ID_GETTER, so getId below reads _objectId.
     */
    public static final ScheduledEpisode_.ScheduledEpisodeIdGetter ID_GETTER = ScheduledEpisode_.__ID_GETTER;

    /**
     * Read once at class load from ScheduledEpisode_; with the ids there, _last_update_time is 2
     * and program_end_time is 8.
     */
    public final static int __ID__last_update_time = ScheduledEpisode_._last_update_time.id;
    public final static int __ID_program_id = ScheduledEpisode_.program_id.id;
    public final static int __ID_shared_ref_id = ScheduledEpisode_.shared_ref_id.id;
    public final static int __ID_series_id = ScheduledEpisode_.series_id.id;
    public final static int __ID_channel_id = ScheduledEpisode_.channel_id.id;
    public final static int __ID_program_start_time = ScheduledEpisode_.program_start_time.id;
    public final static int __ID_program_end_time = ScheduledEpisode_.program_end_time.id;

    public ScheduledEpisodeCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ScheduledEpisode_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ScheduledEpisode entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Writes the entity in two steps (strings first, then scalars) and stores the assigned ID on it.
     *
     * @return The assigned entity ID
     */
    @Override
    public final long put(ScheduledEpisode entity) {
        String program_id = entity.program_id;
        // A null string gets slot id 0, the same id the second call uses for its unused fourth
        // long slot, so that field is left out of the write.
        int __id1 = program_id != null ? __ID_program_id : 0;
        String shared_ref_id = entity.shared_ref_id;
        int __id2 = shared_ref_id != null ? __ID_shared_ref_id : 0;
        String series_id = entity.series_id;
        int __id3 = series_id != null ? __ID_series_id : 0;
        String channel_id = entity.channel_id;
        // The four strings fill the string slots of collect400000 exactly. The long call takes
        // four values, so after the three longs its last slot is padded with 0, 0L.
        int __id4 = channel_id != null ? __ID_channel_id : 0;

        // flag 1: first part of the put
        collect400000(cursor, 0L, 1,
                      __id1, program_id,
                      __id2, shared_ref_id,
                      __id3, series_id,
                      __id4, channel_id);

        // flag 2: completing part of the put
        return entity._objectId = collect004000(cursor, entity._objectId, 2,
                      __ID__last_update_time, entity._last_update_time,
                      __ID_program_start_time, entity.program_start_time,
                      __ID_program_end_time, entity.program_end_time,
                      0, 0L);
    }

    /**
     * Creates cursors for this entity.
     */
    @Internal
    public static final class Factory implements CursorFactory<ScheduledEpisode> {
        @Override
        public Cursor<ScheduledEpisode> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            // Each call builds a new cursor bound to the given transaction and handle.
            return new ScheduledEpisodeCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
