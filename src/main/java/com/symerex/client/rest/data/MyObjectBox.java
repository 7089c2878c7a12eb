/*
 * Describes the local ObjectBox database in code and returns a store builder for it. getModel
 * lists four entities: Recording, SeriesRecording, RecordingUsageSummary and ScheduledEpisode. For
 * each it gives an id/uid pair, its last property pair, a flag and its properties, then serializes
 * the whole model. builder passes those bytes to BoxStoreBuilder and registers the entity info
 * object of each of the four. Property names and types here must match the fields of the entity
 * classes, or the store and the classes disagree.
 */
package com.symerex.client.rest.data;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.ModelBuilder.EntityBuilder;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

/**
 * The local store of the recordings: its model (the entities Recording, SeriesRecording,
 * RecordingUsageSummary and ScheduledEpisode with the property ids of their {@code X_} classes)
 * and the builder that opens it.
 */
public class MyObjectBox {

    /**
     * Returns a builder that is not yet open; the caller sets its options and calls build() to
     * open the store. Each entity named in getModel gets its entity info registered here.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(Recording_.__INSTANCE);
        builder.entity(SeriesRecording_.__INSTANCE);
        builder.entity(RecordingUsageSummary_.__INSTANCE);
        builder.entity(ScheduledEpisode_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Repeats the id/uid pair of ScheduledEpisode, the highest entity id in this model; the
        // four entities use ids 1, 2, 3 and 5.
        modelBuilder.lastEntityId(5, 3602602341032245561L);
        // No property carries an index flag and no relations are declared, so both markers stay
        // empty.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);

        EntityBuilder entityBuilder;

        // Each entity block follows the same order: entity, then the id and last property pair,
        // then flags, then properties, and is closed with entityDone before the next entity
        // starts.
        entityBuilder = modelBuilder.entity("Recording");
        // The last property pair equals that of thumbnail_formats below (id 47), the highest
        // property id of Recording. Ids are not consecutive, so a property added later must take
        // an id above 47.
        entityBuilder.id(1, 2566737577966695128L).lastPropertyId(47, 1499250710145290726L);
        // USE_NO_ARG_CONSTRUCTOR makes the store create objects through the no-argument
        // constructor and then set the fields, so Recording's field initializers run first.
        entityBuilder.flags(io.objectbox.model.EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        // The long _objectId is the store key (flag ID); the back-end id is the separate string
        // property named id.
        entityBuilder.property("_objectId", PropertyType.Long).id(43, 308912037625510690L).flags(PropertyFlags.ID);
        entityBuilder.property("_category", PropertyType.String).id(44, 1521103889084486124L);
        // Every Long property of Recording other than the key is flagged NOT_NULL, matching its
        // primitive long field, which cannot be null.
        entityBuilder.property("_last_update_time", PropertyType.Long).id(45, 4130072682285200273L).flags(PropertyFlags.NOT_NULL);
        // category, sku_id, genre_list and thumbnail_formats are lists in Recording but String
        // here, because StringListConverter stores each list as one string.
        entityBuilder.property("category", PropertyType.String).id(33, 1419718405005649808L);
        entityBuilder.property("channel_id", PropertyType.String).id(8, 2616131844356033394L);
        entityBuilder.property("child_protection_rating", PropertyType.String).id(20, 1614679741273161010L);
        entityBuilder.property("client_device_id", PropertyType.String).id(39, 1005189938836418251L);
        entityBuilder.property("end_time", PropertyType.Long).id(6, 3962691138136402256L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("expiry_time", PropertyType.Long).id(38, 2271940948615880374L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("id", PropertyType.String).id(1, 4013208825446253986L);
        entityBuilder.property("name", PropertyType.String).id(2, 180554338394841004L);
        entityBuilder.property("post_roll_duration", PropertyType.String).id(22, 4184401839396607010L);
        entityBuilder.property("profile_id", PropertyType.String).id(18, 1258747007341811232L);
        entityBuilder.property("program_id", PropertyType.String).id(5, 1376054832345072338L);
        entityBuilder.property("recording_end_time", PropertyType.Long).id(7, 22328710317666916L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("recording_start_time", PropertyType.Long).id(3, 1048796279718661564L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("recording_status", PropertyType.String).id(9, 1500904981055903536L);
        entityBuilder.property("recording_stb_error_code", PropertyType.String).id(41, 851922565995250544L);
        entityBuilder.property("recording_stb_status", PropertyType.String).id(40, 1514379364500172648L);
        entityBuilder.property("series_id", PropertyType.String).id(16, 1610515587209784977L);
        entityBuilder.property("series_name", PropertyType.String).id(17, 3747540500924805877L);
        entityBuilder.property("shared_ref_id", PropertyType.String).id(37, 2515189239952480299L);
        entityBuilder.property("start_time", PropertyType.Long).id(4, 1114447874000657471L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("sku_id", PropertyType.String).id(14, 819190086870648426L);
        entityBuilder.property("media_id", PropertyType.String).id(10, 1607253601707741124L);
        entityBuilder.property("rec_uid", PropertyType.String).id(34, 2449018305313844742L);
        entityBuilder.property("backend_channel_id", PropertyType.String).id(19, 503457195527797746L);
        entityBuilder.property("genre_list", PropertyType.String).id(23, 2120407052223628368L);
        entityBuilder.property("actual_start_time", PropertyType.String).id(26, 4414103868309664L);
        entityBuilder.property("media_class", PropertyType.String).id(15, 1576549708752589231L);
        entityBuilder.property("guide_provider", PropertyType.String).id(21, 2103389470039098478L);
        entityBuilder.property("description", PropertyType.String).id(29, 251740431238521911L);
        entityBuilder.property("media_aspect_ratio", PropertyType.String).id(42, 2009057971318293263L);
        entityBuilder.property("netpvr_shard_id", PropertyType.String).id(13, 1120002137491018877L);
        entityBuilder.property("thumbnail_id", PropertyType.String).id(46, 130919561544505811L);
        entityBuilder.property("thumbnail_formats", PropertyType.String).id(47, 1499250710145290726L);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("SeriesRecording");
        // The last property pair equals that of is_series_across_all_channels (id 36).
        entityBuilder.id(2, 4486529906178566041L).lastPropertyId(36, 1411273885681281162L);
        entityBuilder.flags(io.objectbox.model.EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        entityBuilder.property("_objectId", PropertyType.Long).id(1, 2241472485531678854L).flags(PropertyFlags.ID);
        entityBuilder.property("series_id", PropertyType.String).id(4, 379062571542736821L);
        entityBuilder.property("channel_id", PropertyType.String).id(6, 539512961693908251L);
        entityBuilder.property("profile_id", PropertyType.String).id(3, 4546412745288532937L);
        entityBuilder.property("id", PropertyType.String).id(23, 3175143194527538176L);
        entityBuilder.property("name", PropertyType.String).id(24, 743636433035292229L);
        entityBuilder.property("creation_time", PropertyType.Long).id(35, 1412891241694504921L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("allow_repeat_recording", PropertyType.Bool).id(16, 4114151941985539366L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("post_roll_duration", PropertyType.String).id(13, 1518227414740210820L);
        entityBuilder.property("is_series_across_all_channels", PropertyType.Bool).id(36, 1411273885681281162L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("RecordingUsageSummary");
        // Here the property ids run 1 to 4 without gaps, and the last pair equals time_alloted.
        entityBuilder.id(3, 4079510328955167784L).lastPropertyId(4, 1788071187949198017L);
        entityBuilder.flags(io.objectbox.model.EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        entityBuilder.property("_objectId", PropertyType.Long).id(1, 1777517788768783833L).flags(PropertyFlags.ID);
        // The line order differs from the field order of the class; only the names, types and id
        // pairs have to match.
        entityBuilder.property("time_used", PropertyType.Long).id(2, 1992860562004068675L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("time_available", PropertyType.Long).id(3, 4475818594273990791L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("time_alloted", PropertyType.Long).id(4, 1788071187949198017L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("ScheduledEpisode");
        // This is the id pair that lastEntityId repeats at the top.
        entityBuilder.id(5, 3602602341032245561L).lastPropertyId(8, 793359546853317741L);
        entityBuilder.flags(io.objectbox.model.EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        entityBuilder.property("_objectId", PropertyType.Long).id(1, 1918925100158831364L).flags(PropertyFlags.ID);
        entityBuilder.property("_last_update_time", PropertyType.Long).id(2, 1374972732685311185L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("program_id", PropertyType.String).id(3, 1204226858779637787L);
        entityBuilder.property("shared_ref_id", PropertyType.String).id(4, 2590653739083562201L);
        entityBuilder.property("series_id", PropertyType.String).id(5, 707171275896198455L);
        entityBuilder.property("channel_id", PropertyType.String).id(6, 2799670896511066235L);
        entityBuilder.property("program_start_time", PropertyType.Long).id(7, 3890261720854447754L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("program_end_time", PropertyType.Long).id(8, 793359546853317741L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();

        // Serializes the model into the byte array that BoxStoreBuilder takes.
        return modelBuilder.build();
    }
}
