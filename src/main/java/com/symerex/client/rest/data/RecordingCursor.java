package com.symerex.client.rest.data;

import com.symerex.client.rest.objectbox.StringListConverter;

import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import java.util.List;

/**
 * ObjectBox cursor as a type-safe wrapper for the {@link Recording} entity.
 *
 * This class is a Cursor implementation that handles operations for Recording.
 */
public final class RecordingCursor
      extends Cursor<Recording> {

    /**
     * Entity id getter.
     */
    public static final Recording_.RecordingIdGetter ID_GETTER
          = Recording_.__ID_GETTER;

    /**
     * _category id cached for speeds during get and put operations.
     */
    public static final int __ID__category
          = Recording_._category.id;

    /**
     * _last_update_time id cached for speeds during get and put operations.
     */
    public static final int __ID__last_update_time
          = Recording_._last_update_time.id;

    /**
     * category id cached for speeds during get and put operations.
     */
    public static final int __ID_category
          = Recording_.category.id;

    /**
     * channel_id id cached for speeds during get and put operations.
     */
    public static final int __ID_channel_id
          = Recording_.channel_id.id;

    /**
     * child_protection_rating id cached for speeds during get and put operations.
     */
    public static final int __ID_child_protection_rating
          = Recording_.child_protection_rating.id;

    /**
     * client_device_id id cached for speeds during get and put operations.
     */
    public static final int __ID_client_device_id
          = Recording_.client_device_id.id;

    /**
     * end_time id cached for speeds during get and put operations.
     */
    public static final int __ID_end_time
          = Recording_.end_time.id;

    /**
     * expiry_time id cached for speeds during get and put operations.
     */
    public static final int __ID_expiry_time
          = Recording_.expiry_time.id;

    /**
     * id id cached for speeds during get and put operations.
     */
    public static final int __ID_id
          = Recording_.id.id;

    /**
     * name id cached for speeds during get and put operations.
     */
    public static final int __ID_name
          = Recording_.name.id;

    /**
     * post_roll_duration id cached for speeds during get and put operations.
     */
    public static final int __ID_post_roll_duration
          = Recording_.post_roll_duration.id;

    /**
     * profile_id id cached for speeds during get and put operations.
     */
    public static final int __ID_profile_id
          = Recording_.profile_id.id;

    /**
     * program_id id cached for speeds during get and put operations.
     */
    public static final int __ID_program_id
          = Recording_.program_id.id;

    /**
     * recording_end_time id cached for speeds during get and put operations.
     */
    public static final int __ID_recording_end_time
          = Recording_.recording_end_time.id;

    /**
     * recording_start_time id cached for speeds during get and put operations.
     */
    public static final int __ID_recording_start_time
          = Recording_.recording_start_time.id;

    /**
     * recording_status id cached for speeds during get and put operations.
     */
    public static final int __ID_recording_status
          = Recording_.recording_status.id;

    /**
     * recording_stb_error_code id cached for speeds during get and put operations.
     */
    public static final int __ID_recording_stb_error_code
          = Recording_.recording_stb_error_code.id;

    /**
     * recording_stb_status id cached for speeds during get and put operations.
     */
    public static final int __ID_recording_stb_status
          = Recording_.recording_stb_status.id;

    /**
     * series_id id cached for speeds during get and put operations.
     */
    public static final int __ID_series_id
          = Recording_.series_id.id;

    /**
     * series_name id cached for speeds during get and put operations.
     */
    public static final int __ID_series_name
          = Recording_.series_name.id;

    /**
     * shared_ref_id id cached for speeds during get and put operations.
     */
    public static final int __ID_shared_ref_id
          = Recording_.shared_ref_id.id;

    /**
     * start_time id cached for speeds during get and put operations.
     */
    public static final int __ID_start_time
          = Recording_.start_time.id;

    /**
     * sku_id id cached for speeds during get and put operations.
     */
    public static final int __ID_sku_id
          = Recording_.sku_id.id;

    /**
     * media_id id cached for speeds during get and put operations.
     */
    public static final int __ID_media_id
          = Recording_.media_id.id;

    /**
     * rec_uid id cached for speeds during get and put operations.
     */
    public static final int __ID_rec_uid
          = Recording_.rec_uid.id;

    /**
     * backend_channel_id id cached for speeds during get and put operations.
     */
    public static final int __ID_backend_channel_id
          = Recording_.backend_channel_id.id;

    /**
     * genre_list id cached for speeds during get and put operations.
     */
    public static final int __ID_genre_list
          = Recording_.genre_list.id;

    /**
     * actual_start_time id cached for speeds during get and put operations.
     */
    public static final int __ID_actual_start_time
          = Recording_.actual_start_time.id;

    /**
     * media_class id cached for speeds during get and put operations.
     */
    public static final int __ID_media_class
          = Recording_.media_class.id;

    /**
     * guide_provider id cached for speeds during get and put operations.
     */
    public static final int __ID_guide_provider
          = Recording_.guide_provider.id;

    /**
     * description id cached for speeds during get and put operations.
     */
    public static final int __ID_description
          = Recording_.description.id;

    /**
     * media_aspect_ratio id cached for speeds during get and put operations.
     */
    public static final int __ID_media_aspect_ratio
          = Recording_.media_aspect_ratio.id;

    /**
     * netpvr_shard_id id cached for speeds during get and put operations.
     */
    public static final int __ID_netpvr_shard_id
          = Recording_.netpvr_shard_id.id;

    /**
     * thumbnail_id id cached for speeds during get and put operations.
     */
    public static final int __ID_thumbnail_id
          = Recording_.thumbnail_id.id;

    /**
     * thumbnail_formats id cached for speeds during get and put operations.
     */
    public static final int __ID_thumbnail_formats
          = Recording_.thumbnail_formats.id;

    /**
     * StringListConverter instance to convert .category in the db.
     */
    public final StringListConverter categoryConverter
          = new StringListConverter();

    /**
     * StringListConverter instance to convert .sku_id in the db.
     */
    public final StringListConverter sku_idConverter
          = new StringListConverter();

    /**
     * StringListConverter instance to convert .genre_list in the db.
     */
    public final StringListConverter genre_listConverter
          = new StringListConverter();

    /**
     * StringListConverter instance to convert .thumbnail_formats in the db.
     */
    public final StringListConverter thumbnail_formatsConverter
          = new StringListConverter();

    /**
     * Constructor.
     *
     * @param tx_ Transaction for ObjectBox.
     * @param cursorHandle_ Handle for ObjectBox cursor.
     * @param boxStore_ BoxStore instance.
     */
    public RecordingCursor(
          final Transaction tx_,
          final long cursorHandle_,
          final BoxStore boxStore_) {

        // Recording_.__INSTANCE supplies the entity metadata that the property ids below belong
        // to.
        super(
              tx_,
              cursorHandle_,
              Recording_.__INSTANCE,
              boxStore_);
    }

    /**
     * The id is read through the generated getter, which is the same field that put writes back
     * after storing.
     */
    @Override
    public final long getId(
          final Recording recording_) {

        return ID_GETTER.getId(recording_);
    }

    /**
     * Stores one Recording through a chain of collect calls. Each call carries a fixed number of
     * slots per value type. A slot whose property id is 0 is unused, so a null field is left out
     * of the record instead of being stored. Calls between the first and the last pass id 0L and
     * flag 0. Only the last call passes the real object id and returns the stored id.
     */
    @Override
    public final long put(final Recording recording_) {

        /*
         * Marshall objects into internal format.
         */
        String _category = recording_._category;
        // A null field gets property id 0 and a null value, so its slot in the collect call is
        // empty.
        final int __id__category = null != _category ? __ID__category : 0;
        List<String> category = recording_.category;
        // List fields are turned into their database form by their own converter, and only when
        // non-null. The converter is never handed null here.
        final int __id_category = null != category ? __ID_category : 0;
        String channel_id = recording_.channel_id;
        final int __id_channel_id = null != channel_id ? __ID_channel_id : 0;
        String child_protection_rating = recording_.child_protection_rating;
        final int __id_child_protection_rating = null != child_protection_rating ? __ID_child_protection_rating : 0;

        // flag 1: first collect call of this put
        collect400000(
              cursor,
              0L,
              1,
              __id__category,
              _category,
              __id_category,
              null != category ? categoryConverter.convertToDatabaseValue(category) : null,
              __id_channel_id,
              channel_id,
              __id_child_protection_rating,
              child_protection_rating);

        // Each collect400000 call takes exactly four string-sized slots. Fields are grouped four
        // at a time, so adding a field means filling an empty slot or adding another call before
        // the final one.
        String client_device_id = recording_.client_device_id;
        final int __id_client_device_id = null != client_device_id ? __ID_client_device_id : 0;
        String id = recording_.id;
        final int __id_id = null != id ? __ID_id : 0;
        String name = recording_.name;
        final int __id_name = null != name ? __ID_name : 0;
        String post_roll_duration = recording_.post_roll_duration;
        final int __id_post_roll_duration = null != post_roll_duration ? __ID_post_roll_duration : 0;

        // Middle call: object id 0L and flag 0. The record is still open and is completed only by
        // the flag 2 call at the end.
        collect400000(
              cursor,
              0L,
              0,
              __id_client_device_id,
              client_device_id,
              __id_id,
              id,
              __id_name,
              name,
              __id_post_roll_duration,
              post_roll_duration);

        String profile_id = recording_.profile_id;
        final int __id_profile_id = null != profile_id ? __ID_profile_id : 0;
        String program_id = recording_.program_id;
        final int __id_program_id = null != program_id ? __ID_program_id : 0;
        String recording_status = recording_.recording_status;
        final int __id_recording_status = null != recording_status ? __ID_recording_status : 0;
        String recording_stb_error_code = recording_.recording_stb_error_code;
        final int __id_recording_stb_error_code = null != recording_stb_error_code ? __ID_recording_stb_error_code : 0;

        collect400000(
              cursor,
              0L,
              0,
              __id_profile_id,
              profile_id,
              __id_program_id,
              program_id,
              __id_recording_status,
              recording_status,
              __id_recording_stb_error_code,
              recording_stb_error_code);

        String recording_stb_status = recording_.recording_stb_status;
        final int __id_recording_stb_status = null != recording_stb_status ? __ID_recording_stb_status : 0;
        String series_id = recording_.series_id;
        final int __id_series_id = null != series_id ? __ID_series_id : 0;
        String series_name = recording_.series_name;
        final int __id_series_name = null != series_name ? __ID_series_name : 0;
        String shared_ref_id = recording_.shared_ref_id;
        final int __id_shared_ref_id = null != shared_ref_id ? __ID_shared_ref_id : 0;

        collect400000(
              cursor,
              0L,
              0,
              __id_recording_stb_status,
              recording_stb_status,
              __id_series_id,
              series_id,
              __id_series_name,
              series_name,
              __id_shared_ref_id,
              shared_ref_id);

        // sku_id is a list but goes in a string-typed slot, as its converted database value.
        List<String> sku_id = recording_.sku_id;
        final int __id_sku_id = null != sku_id ? __ID_sku_id : 0;
        String media_id = recording_.media_id;
        final int __id_media_id = null != media_id ? __ID_media_id : 0;
        String rec_uid = recording_.rec_uid;
        final int __id_rec_uid = null != rec_uid ? __ID_rec_uid : 0;
        String backend_channel_id = recording_.backend_channel_id;
        final int __id_backend_channel_id = null != backend_channel_id ? __ID_backend_channel_id : 0;

        collect400000(
              cursor,
              0L,
              0,
              __id_sku_id,
              null != sku_id ? sku_idConverter.convertToDatabaseValue(sku_id) : null,
              __id_media_id,
              media_id,
              __id_rec_uid,
              rec_uid,
              __id_backend_channel_id,
              backend_channel_id);

        // genre_list goes through its converter like the other list fields. Null stays null, with
        // id 0.
        List<String> genre_list = recording_.genre_list;
        final int __id_genre_list = null != genre_list ? __ID_genre_list : 0;
        String actual_start_time = recording_.actual_start_time;
        final int __id_actual_start_time = null != actual_start_time ? __ID_actual_start_time : 0;
        String media_class = recording_.media_class;
        final int __id_media_class = null != media_class ? __ID_media_class : 0;
        String guide_provider = recording_.guide_provider;
        final int __id_guide_provider = null != guide_provider ? __ID_guide_provider : 0;

        collect400000(
              cursor,
              0L,
              0,
              __id_genre_list,
              null != genre_list ? genre_listConverter.convertToDatabaseValue(genre_list) : null,
              __id_actual_start_time,
              actual_start_time,
              __id_media_class,
              media_class,
              __id_guide_provider,
              guide_provider);

        String description = recording_.description;
        final int __id_description = null != description ? __ID_description : 0;
        String media_aspect_ratio = recording_.media_aspect_ratio;
        final int __id_media_aspect_ratio = null != media_aspect_ratio ? __ID_media_aspect_ratio : 0;
        String netpvr_shard_id = recording_.netpvr_shard_id;
        final int __id_netpvr_shard_id = null != netpvr_shard_id ? __ID_netpvr_shard_id : 0;
        String thumbnail_id = recording_.thumbnail_id;
        final int __id_thumbnail_id = null != thumbnail_id ? __ID_thumbnail_id : 0;

        collect400000(
              cursor,
              0L,
              0,
              __id_description,
              description,
              __id_media_aspect_ratio,
              media_aspect_ratio,
              __id_netpvr_shard_id,
              netpvr_shard_id,
              __id_thumbnail_id,
              thumbnail_id);

        // thumbnail_formats is the last nullable field, so it travels in the mixed-type call
        // below.
        List<String> thumbnail_formats = recording_.thumbnail_formats;
        final int __id_thumbnail_formats = null != thumbnail_formats ? __ID_thumbnail_formats : 0;

        // Carries thumbnail_formats plus the long values _last_update_time, end_time and
        // expiry_time. All other slots get id 0 with a null or zero value. Those three longs
        // always pass their real property ids, so they are stored on every put, including when
        // they are 0.
        collect313311(
              cursor,
              0L,
              0,
              __id_thumbnail_formats,
              null != thumbnail_formats ? thumbnail_formatsConverter.convertToDatabaseValue(thumbnail_formats) : null,
              0,
              null,
              0,
              null,
              0,
              null,
              __ID__last_update_time,
              recording_._last_update_time,
              __ID_end_time,
              recording_.end_time,
              __ID_expiry_time,
              recording_.expiry_time,
              0,
              0,
              0,
              0,
              0,
              0,
              0,
              0.0F,
              0,
              0.0);

        // flag 2: last collect call, completes the put
        recording_._objectId
              = collect004000(
                    cursor,
                    recording_._objectId,
                    2,
                    __ID_recording_end_time,
                    recording_.recording_end_time,
                    __ID_recording_start_time,
                    recording_.recording_start_time,
                    __ID_start_time,
                    recording_.start_time,
                    0,
                    0L);
        // The same id that was just written back into the entity. ObjectBox treats an id of 0 as a
        // new object and returns the id it assigns. A later put of the same instance then updates
        // that record instead of adding a new one.
        return recording_._objectId;
    }

    /**
     * Creates {@link RecordingCursor} instances.
     */
    @Internal
    public static final class Factory
          implements CursorFactory<Recording> {

        /**
         * Builds a new cursor for each transaction and handle. Each cursor gets its own converter
         * instances. Only the static property ids are shared.
         */
        @Override
        public Cursor<Recording> createCursor(
              final Transaction tx_,
              final long cursorHandle_,
              final BoxStore boxStore_) {

            return new RecordingCursor(
                  tx_,
                  cursorHandle_,
                  boxStore_);
        }
    }
}
