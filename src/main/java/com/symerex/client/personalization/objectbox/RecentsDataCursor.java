/*
 * Writes RecentsData entities into the ObjectBox store through a cursor bound to one transaction.
 * put copies each field into native collect calls keyed by the property ids taken from
 * RecentsData_. A nullable string is passed with id 0 when it is absent, so its slot is skipped.
 * Factory lets the store build this cursor whenever it opens one for the entity.
 */
package com.symerex.client.personalization.objectbox;

import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class RecentsDataCursor extends Cursor<RecentsData> {
    public static final RecentsData_.RecentsDataIdGetter ID_GETTER = RecentsData_.idGetter;

    /**
     * The collect calls key on property ids, not ordinals; ref_id resolves to 2 and profile_id to
     * 12, as declared in RecentsData_.
     */
    public final static int __ID_ref_id = RecentsData_.ref_id.id;
    public final static int __ID_ref_type = RecentsData_.ref_type.id;
    public final static int __ID_duration = RecentsData_.duration.id;
    public final static int __ID_current_stream_position = RecentsData_.current_stream_position.id;
    public final static int __ID_created_time = RecentsData_.created_time.id;
    public final static int __ID_server_confirmed = RecentsData_.server_confirmed.id;
    public final static int __ID_completed = RecentsData_.completed.id;
    public final static int __ID_category = RecentsData_.category.id;
    public final static int __ID_em_format = RecentsData_.em_format.id;
    public final static int __ID_percent_completed = RecentsData_.percent_completed.id;
    public final static int __ID_profile_id = RecentsData_.profile_id.id;

    public RecentsDataCursor(Transaction tx, long dbCursorPtr, BoxStore boxStore) {
        super(tx, dbCursorPtr, RecentsData_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(RecentsData entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(RecentsData entity) {
        String ref_id = entity.getRef_id();
        // Passing 0 instead of the property id makes the collect call skip this slot, so a null
        // ref_id is not written.
        int __id1 = ref_id != null ? __ID_ref_id : 0;
        String ref_type = entity.getRef_type();
        int __id2 = ref_type != null ? __ID_ref_type : 0;
        String duration = entity.getDuration();
        int __id3 = duration != null ? __ID_duration : 0;
        String current_stream_position = entity.getCurrent_stream_position();
        int __id4 = current_stream_position != null ? __ID_current_stream_position : 0;

        // Only the call carrying PUT_FLAG_FIRST may start the put; the next call passes flags 0
        // and the last one PUT_FLAG_COMPLETE, so these three calls must stay in this order.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, ref_id, __id2, ref_type, __id3 , duration, __id4, current_stream_position);

        String category = entity.getCategory();
        int __id5 = category != null ? __ID_category : 0;
        String em_format = entity.getEm_format();
        int __id6 = em_format != null ? __ID_em_format : 0;
        String percent_completed = entity.getPercent_completed();
        int __id7 = percent_completed != null ? __ID_percent_completed : 0;
        String profile_id = entity.getProfile_id();
        int __id8 = profile_id != null ? __ID_profile_id : 0;

        collect400000(cursor, 0, 0, __id5, category, __id6, em_format, __id7, percent_completed, __id8, profile_id);

        // The scalar call goes last because it carries the entity's id and returns the id the
        // store used; both booleans are sent as 1 or 0, so a true server_confirmed becomes 1.
        long id = collect004000(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                __ID_created_time, entity.getCreated_time(),
                __ID_server_confirmed, entity.getServer_confirmed() ? 1 : 0,
                __ID_completed, entity.getCompleted() ? 1 : 0, 0, 0);
        // Writing the returned id back means a later put of the same object targets the same
        // record.
        entity.setId(id);
        return id;
    }

    @Internal
    public static final class Factory implements CursorFactory<RecentsData> {
        @Override
        public Cursor<RecentsData> createCursor(Transaction tx, long cursorPtr, BoxStore boxStore) {
            return new RecentsDataCursor(tx, cursorPtr, boxStore);
        }
    }
}
