/*
 * Builds the ObjectBox store of cached responses: builder() pairs the binary model from getModel()
 * with the ClientCacheEntry_ description, and callers open the store from the returned builder.
 */
package com.symerex.client.cache;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.ModelBuilder.EntityBuilder;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

/**
 * The store of cached responses: the model of {@link ClientCacheEntry} (property ids as in
 * {@link ClientCacheEntry_}) and the builder that opens it.
 */
public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(ClientCacheEntry_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Each call pairs a local id with a long uid that must stay unchanged for data already on
        // disk; the last ids name the highest in use, so a new entity, property or index takes the
        // next id and raises these.
        modelBuilder.lastEntityId(1, 6031764380262117214L);
        modelBuilder.lastIndexId(1, 4811357912366120411L);
        modelBuilder.lastRelationId(0, 0L);

        EntityBuilder entityBuilder = modelBuilder.entity("ClientCacheEntry");
        entityBuilder.id(1, 6031764380262117214L).lastPropertyId(6, 2290311561480337153L);
        entityBuilder.property("id", PropertyType.Long).id(1, 7730716932254436981L)
                .flags(PropertyFlags.ID);
        // A hash index keeps lookups by key fast while storing hashes rather than whole strings in
        // the index.
        entityBuilder.property("key", PropertyType.String).id(2, 5186364271393839405L)
                .flags(PropertyFlags.INDEX_HASH).indexId(1, 4811357912366120411L);
        // NOT_NULL since timestamp is a primitive long; the string properties carry no such flag
        // and the cursor may leave them out.
        entityBuilder.property("timestamp", PropertyType.Long).id(3, 8569146226413340316L)
                .flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("body", PropertyType.String).id(4, 1651305812766094187L);
        entityBuilder.property("header", PropertyType.String).id(5, 3468237113574126640L);
        entityBuilder.property("message", PropertyType.String).id(6, 2290311561480337153L);
        entityBuilder.entityDone();

        return modelBuilder.build();
    }
}
