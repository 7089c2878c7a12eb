/*
 * Writes SearchRecentsData entities, each holding a keyword, its modified time and a profile id,
 * into the ObjectBox store; Factory lets the store create this cursor for each transaction.
 */
package com.symerex.client.personalization.objectbox;

import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class SearchRecentsDataCursor extends Cursor<SearchRecentsData> {
    public static final SearchRecentsData_.SearchRecentsDataIdGetter ID_GETTER = SearchRecentsData_.idGetter;

    public final static int __ID_keyword = SearchRecentsData_.keyword.id;
    public final static int __ID_modified_time = SearchRecentsData_.modified_time.id;
    public final static int __ID_profile_id = SearchRecentsData_.profile_id.id;

    public SearchRecentsDataCursor(Transaction tx, long dbCursorPtr, BoxStore boxStore) {
        super(tx, dbCursorPtr, SearchRecentsData_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(SearchRecentsData entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(SearchRecentsData entity) {
        String keyword = entity.getKeyword();
        // A null keyword or profile_id is sent with id 0, so the collect call skips that slot.
        int __id1 = keyword != null ? __ID_keyword : 0;
        String profile_id = entity.getProfile_id();
        int __id2 = profile_id != null ? __ID_profile_id : 0;

        // A single call both starts and completes the put, so both flags are combined. Only two
        // string slots and one long slot are filled, the remaining zero and null pairs carry
        // nothing, and the returned id is stored back on the entity.
        long id = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, keyword, __id2, profile_id, 0, null, 0, null,
                __ID_modified_time, entity.getModified_time(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.setId(id);
        return id;
    }

    @Internal
    public static final class Factory implements CursorFactory<SearchRecentsData> {
        @Override
        public Cursor<SearchRecentsData> createCursor(Transaction tx, long cursorPtr, BoxStore boxStore) {
            return new SearchRecentsDataCursor(tx, cursorPtr, boxStore);
        }
    }
}
