/*
 * Writes ClientCacheEntry objects into the ObjectBox store. ClientCacheEntry_ supplies the
 * property ids and the id getter, and hands ObjectBox the nested Factory, which builds one cursor
 * per transaction and native cursor handle.
 */
package com.symerex.client.cache;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox cursor for the {@link ClientCacheEntry} entity.
 */
public final class ClientCacheEntryCursor extends Cursor<ClientCacheEntry> {

    private static final ClientCacheEntry_.ClientCacheEntryIdGetter ID_GETTER = ClientCacheEntry_.__ID_GETTER;

    /**
     * Read once from ClientCacheEntry_, so these follow the property ids declared there and in the
     * model of MyObjectBox.
     */
    private static final int __ID_key = ClientCacheEntry_.key.id;
    private static final int __ID_timestamp = ClientCacheEntry_.timestamp.id;
    private static final int __ID_body = ClientCacheEntry_.body.id;
    private static final int __ID_header = ClientCacheEntry_.header.id;
    private static final int __ID_message = ClientCacheEntry_.message.id;

    public ClientCacheEntryCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
        super(tx, cursorHandle, ClientCacheEntry_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ClientCacheEntry entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * The four strings go in a first call, the timestamp in the call that completes the record;
     * a null string is left out by passing property id 0.
     */
    @Override
    public final long put(ClientCacheEntry entity) {
        String key = entity.getKey();
        String body = entity.getBody();
        String header = entity.getHeader();
        String message = entity.getMessage();
        // Opens the record; PUT_FLAG_FIRST marks this as the first of the calls for one entity.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                key != null ? __ID_key : 0, key,
                body != null ? __ID_body : 0, body,
                header != null ? __ID_header : 0, header,
                message != null ? __ID_message : 0, message);
        // The entity's id decides the write: 0 asks the store for a new id, any other value
        // overwrites that record. The id returned is set on the entity so a later put updates the
        // same record instead of adding one.
        long assignedId = collect004000(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                __ID_timestamp, entity.getTimestamp(), 0, 0, 0, 0, 0, 0);
        entity.setId(assignedId);
        return assignedId;
    }

    @Internal
    public static final class Factory implements CursorFactory<ClientCacheEntry> {
        @Override
        public Cursor<ClientCacheEntry> createCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
            return new ClientCacheEntryCursor(tx, cursorHandle, boxStore);
        }
    }
}
