/*
 * Describes the ClientCacheEntry entity to ObjectBox: its name, entity id, one Property per field,
 * the cursor factory and the id getter. ClientCacheEntryCursor reads its property ids from here
 * and MyObjectBox registers __INSTANCE with the store builder, so the ids here must match the
 * model built there.
 */
package com.symerex.client.cache;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "ClientCacheEntry".
 */
public final class ClientCacheEntry_ implements EntityInfo<ClientCacheEntry> {

    public static final String __DB_NAME = "ClientCacheEntry";

    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "ClientCacheEntry";

    public static final Class<ClientCacheEntry> __ENTITY_CLASS = ClientCacheEntry.class;

    public static final CursorFactory<ClientCacheEntry> __CURSOR_FACTORY = new ClientCacheEntryCursor.Factory();

    @Internal
    public static final ClientCacheEntryIdGetter __ID_GETTER = new ClientCacheEntryIdGetter();

    // Before the properties: each Property is built with this instance.
    public final static ClientCacheEntry_ __INSTANCE = new ClientCacheEntry_();

    /**
     * Arguments are the ordinal, the property id, the Java type and the field name; for id, true
     * marks it as the id property, followed by its name in the store. Ids 1 to 6 match those given
     * in MyObjectBox.
     */
    public static final Property<ClientCacheEntry> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * The field lookups go by; MyObjectBox gives it a hash index.
     */
    public static final Property<ClientCacheEntry> key = new Property<>(__INSTANCE, 1, 2, String.class, "key");

    public static final Property<ClientCacheEntry> timestamp = new Property<>(__INSTANCE, 2, 3, long.class, "timestamp");

    public static final Property<ClientCacheEntry> body = new Property<>(__INSTANCE, 3, 4, String.class, "body");

    public static final Property<ClientCacheEntry> header = new Property<>(__INSTANCE, 4, 5, String.class, "header");

    public static final Property<ClientCacheEntry> message = new Property<>(__INSTANCE, 5, 6, String.class, "message");

    /**
     * Listed in ordinal order, 0 to 5, as given in each constructor.
     */
    @SuppressWarnings("unchecked")
    public static final Property<ClientCacheEntry>[] __ALL_PROPERTIES = new Property[]{
            id,
            key,
            timestamp,
            body,
            header,
            message
    };

    public static final Property<ClientCacheEntry> __ID_PROPERTY = id;

    @Override
    public Property<ClientCacheEntry>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<ClientCacheEntry> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ClientCacheEntry> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ClientCacheEntry> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<ClientCacheEntry> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    public static final class ClientCacheEntryIdGetter implements IdGetter<ClientCacheEntry> {
        /**
         * Reads the id straight from the entity; it stays 0 until the entity is first put.
         */
        @Override
        public long getId(ClientCacheEntry object) {
            return object.getId();
        }
    }
}
