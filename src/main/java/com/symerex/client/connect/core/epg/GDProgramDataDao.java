/*
 * Maps ProgramInfo objects to rows of the GDPROGRAM_DATA SQLite table and back, as greenDAO's
 * AbstractDao requires. createTable and dropTable manage the schema and its three indexes. Both
 * bindValues methods write an entity's fields into a prepared statement, while readKey and both
 * readEntity methods rebuild keys and entities from cursor rows. Each column has one fixed
 * position: Property ordinal n is cursor column offset+n and statement parameter n+1, so the
 * schema string, the binders, the readers and Properties must all change together. List-valued
 * fields pass through the converter fields as TEXT, and updateKeyAfterInsert copies the new rowid
 * back into _id after an insert.
 */
package com.symerex.client.connect.core.epg;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.symerex.client.rest.data.ExtendedMetaData;
import com.symerex.client.rest.data.ImageData;
import com.symerex.client.rest.data.OfferInfo;

import app.epg.EpgDaoSession;
import app.epg.EpgPrograms;
import app.epg.ProgramInfo;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GDPROGRAM_DATA".
*/
public class GDProgramDataDao extends AbstractDao<ProgramInfo, Long> {

    /**
     * The same table name is also written out literally inside the SQL strings of createTable,
     * dropTable and the index statements. Changing this constant alone would leave those
     * statements pointing at the old table.
     */
    public static final String TABLENAME = "GDPROGRAM_DATA";

    /**
     * Properties of the program entity.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * The Property arguments are ordinal, Java type, entity property name, primary-key flag
         * and column name. Only this entry passes true for the primary-key flag. Ordinal 0 is the
         * cursor column at offset+0 in readKey and readEntity, and it is parameter 1 in
         * bindValues.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * The BATCH_ID column has its own ascending index created in createTable. That index makes
         * lookups by batch cheaper than a full scan of the table.
         */
        public final static Property BatchId = new Property(1, String.class, "batchId", false, "BATCH_ID");
        /**
         * This String id is a separate column from the numeric _id key. It is indexed, but the
         * schema puts no UNIQUE constraint on it, so several rows may share the same ID value.
         */
        public final static Property Id = new Property(2, String.class, "id", false, "ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property Type = new Property(5, String.class, "type", false, "TYPE");
        public final static Property Shared_ref_id = new Property(6, String.class, "shared_ref_id", false, "SHARED_REF_ID");
        /**
         * Properties declared with a primitive Java type (long, boolean, int) become NOT NULL
         * columns in createTable. bindValues binds them without a null check, so a missing value
         * is written as 0 or false rather than NULL.
         */
        public final static Property Start_time = new Property(7, long.class, "start_time", false, "START_TIME");
        public final static Property End_time = new Property(8, long.class, "end_time", false, "END_TIME");
        public final static Property Expires = new Property(9, long.class, "expires", false, "EXPIRES");
        public final static Property Start_of_availability = new Property(10, long.class, "start_of_availability", false, "START_OF_AVAILABILITY");
        public final static Property Duration = new Property(11, long.class, "duration", false, "DURATION");
        /**
         * Boolean properties are stored in INTEGER columns as 1 for true and 0 for false.
         * bindValues writes those two values, and readEntity turns any non-zero short back into
         * true.
         */
        public final static Property Allow_recording = new Property(12, boolean.class, "allow_recording", false, "ALLOW_RECORDING");
        public final static Property Thumbnail_id = new Property(13, String.class, "thumbnail_id", false, "THUMBNAIL_ID");
        public final static Property Is_episode = new Property(14, boolean.class, "is_episode", false, "IS_EPISODE");
        public final static Property Is_live = new Property(15, boolean.class, "is_live", false, "IS_LIVE");
        public final static Property Channel_id = new Property(16, String.class, "channel_id", false, "CHANNEL_ID");
        public final static Property Year = new Property(17, String.class, "year", false, "YEAR");
        public final static Property Is_repeat = new Property(18, boolean.class, "is_repeat", false, "IS_REPEAT");
        public final static Property Series_id = new Property(19, String.class, "series_id", false, "SERIES_ID");
        public final static Property Series_name = new Property(20, String.class, "series_name", false, "SERIES_NAME");
        public final static Property Series_description = new Property(21, String.class, "series_description", false, "SERIES_DESCRIPTION");
        public final static Property Episode_id = new Property(22, String.class, "episode_id", false, "EPISODE_ID");
        public final static Property Original_air_date = new Property(23, long.class, "original_air_date", false, "ORIGINAL_AIR_DATE");
        public final static Property Letter_box = new Property(24, boolean.class, "letter_box", false, "LETTER_BOX");
        public final static Property Child_protection_rating = new Property(25, String.class, "child_protection_rating", false, "CHILD_PROTECTION_RATING");
        /**
         * This is the only int-typed property. bindValues widens it to long when binding, and
         * readEntity reads it back with getInt.
         */
        public final static Property Parental_control_minimum_age = new Property(26, int.class, "parental_control_minimum_age", false, "PARENTAL_CONTROL_MINIMUM_AGE");
        public final static Property Is_location_chk_reqd = new Property(27, boolean.class, "is_location_chk_reqd", false, "IS_LOCATION_CHK_REQD");
        public final static Property Is_catchup_enabled = new Property(28, boolean.class, "is_catchup_enabled", false, "IS_CATCHUP_ENABLED");
        public final static Property Is_startover_enabled = new Property(29, boolean.class, "is_startover_enabled", false, "IS_STARTOVER_ENABLED");
        public final static Property Catchup_duration = new Property(30, long.class, "catchup_duration", false, "CATCHUP_DURATION");
        public final static Property Is_timeshift_enabled = new Property(31, boolean.class, "is_timeshift_enabled", false, "IS_TIMESHIFT_ENABLED");
        public final static Property Timeshift_duration = new Property(32, long.class, "timeshift_duration", false, "TIMESHIFT_DURATION");
        public final static Property Is_recording_enabled = new Property(33, boolean.class, "is_recording_enabled", false, "IS_RECORDING_ENABLED");
        public final static Property Suspension_time = new Property(34, long.class, "suspension_time", false, "SUSPENSION_TIME");
        public final static Property Linked_channel_number = new Property(35, long.class, "linked_channel_number", false, "LINKED_CHANNEL_NUMBER");
        public final static Property Episode_number = new Property(36, String.class, "episode_number", false, "EPISODE_NUMBER");
        public final static Property Season_number = new Property(37, String.class, "season_number", false, "SEASON_NUMBER");
        /**
         * The declared type here is String because that is the column type, even though
         * ProgramInfo holds a List<String>. providerNetworksConverter turns the list into that
         * string and back again.
         */
        public final static Property Provider_networks = new Property(38, String.class, "provider_networks", false, "PROVIDER_NETWORKS");
        public final static Property Sku_ids = new Property(39, String.class, "sku_ids", false, "SKU_IDS");
        public final static Property Thumbnail_formats = new Property(40, String.class, "thumbnail_formats", false, "THUMBNAIL_FORMATS");
        public final static Property Genre_list = new Property(41, String.class, "genre_list", false, "GENRE_LIST");
        public final static Property Video_flags = new Property(42, String.class, "video_flags", false, "VIDEO_FLAGS");
        public final static Property Category = new Property(43, String.class, "category", false, "CATEGORY");
        public final static Property Drm_rights = new Property(44, String.class, "drm_rights", false, "DRM_RIGHTS");
        public final static Property Actors_list = new Property(45, String.class, "actors_list", false, "ACTORS_LIST");
        /**
         * IMAGES and OFFERS also hold TEXT produced by a converter. Their converters take lists of
         * ImageData and OfferInfo rather than lists of strings.
         */
        public final static Property Images = new Property(46, String.class, "images", false, "IMAGES");
        public final static Property Offers = new Property(47, String.class, "offers", false, "OFFERS");
        public final static Property Audio_lang = new Property(48, String.class, "audio_lang", false, "AUDIO_LANG");
        public final static Property Subcategory = new Property(49, String.class, "subcategory", false, "SUBCATEGORY");
        public final static Property Extended_metadata_attribute = new Property(50, String.class, "extended_metadata_attribute", false, "EXTENDED_METADATA_ATTRIBUTE");
        /**
         * This last ordinal, 51, means the table has 52 columns. The statement parameters
         * therefore run from 1 to 52, and readEntity reads columns offset+0 through offset+51.
         */
        public final static Property Media_aspect_ratio = new Property(51, String.class, "media_aspect_ratio", false, "MEDIA_ASPECT_RATIO");
    }

    /**
     * Each list column gets its own converter instance, even where several share the
     * StringListConverter type. All of these are fields of this DAO instance, and both bindValues
     * methods and both readEntity methods use them.
     */
    public final EpgPrograms.StringListConverter providerNetworksConverter = new EpgPrograms.StringListConverter();
    public final EpgPrograms.StringListConverter skuIdsConverter = new EpgPrograms.StringListConverter();
    public final EpgPrograms.StringListConverter thumbnailFormatsConverter = new EpgPrograms.StringListConverter();
    public final EpgPrograms.StringListConverter genreListConverter = new EpgPrograms.StringListConverter();
    public final EpgPrograms.StringListConverter videoFlagsConverter = new EpgPrograms.StringListConverter();
    public final EpgPrograms.StringListConverter categoryConverter = new EpgPrograms.StringListConverter();
    public final EpgPrograms.StringListConverter drmRightsConverter = new EpgPrograms.StringListConverter();
    public final EpgPrograms.StringListConverter actorsListConverter = new EpgPrograms.StringListConverter();
    /**
     * The last three converters handle the image, offer and extended-metadata lists. In every
     * binder and reader, each of them is called only after a null check, so a null list or a NULL
     * column never reaches a converter.
     */
    public final EpgPrograms.ImageDataListConverter imagesConverter = new EpgPrograms.ImageDataListConverter();
    public final EpgPrograms.OfferInfoListConverter offersConverter = new EpgPrograms.OfferInfoListConverter();
    public final EpgPrograms.ExtendedMetaDataListConverter extendedMetadataConverter = new EpgPrograms.ExtendedMetaDataListConverter();

    /**
     * Builds the DAO with only its DaoConfig and passes no EpgDaoSession to the AbstractDao base
     * class.
     */
    public GDProgramDataDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO with its DaoConfig and also hands the owning EpgDaoSession to the AbstractDao
     * base class.
     */
    public GDProgramDataDao(DaoConfig config, EpgDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is reused for the three CREATE INDEX statements below. With ifNotExists
        // true, calling createTable again on an existing schema creates nothing and does not fail.
        // With false, SQLite reports an error once the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order and must stay that way, because readEntity reads
        // them by position. Each column built from a primitive property is NOT NULL, and every
        // other column may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"GDPROGRAM_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"BATCH_ID\" TEXT," + // 1: batchId
                "\"ID\" TEXT," + // 2: id
                "\"NAME\" TEXT," + // 3: name
                "\"DESCRIPTION\" TEXT," + // 4: description
                "\"TYPE\" TEXT," + // 5: type
                "\"SHARED_REF_ID\" TEXT," + // 6: shared_ref_id
                "\"START_TIME\" INTEGER NOT NULL ," + // 7: start_time
                "\"END_TIME\" INTEGER NOT NULL ," + // 8: end_time
                "\"EXPIRES\" INTEGER NOT NULL ," + // 9: expires
                "\"START_OF_AVAILABILITY\" INTEGER NOT NULL ," + // 10: start_of_availability
                "\"DURATION\" INTEGER NOT NULL ," + // 11: duration
                "\"ALLOW_RECORDING\" INTEGER NOT NULL ," + // 12: allow_recording
                "\"THUMBNAIL_ID\" TEXT," + // 13: thumbnail_id
                "\"IS_EPISODE\" INTEGER NOT NULL ," + // 14: is_episode
                "\"IS_LIVE\" INTEGER NOT NULL ," + // 15: is_live
                "\"CHANNEL_ID\" TEXT," + // 16: channel_id
                "\"YEAR\" TEXT," + // 17: year
                "\"IS_REPEAT\" INTEGER NOT NULL ," + // 18: is_repeat
                "\"SERIES_ID\" TEXT," + // 19: series_id
                "\"SERIES_NAME\" TEXT," + // 20: series_name
                "\"SERIES_DESCRIPTION\" TEXT," + // 21: series_description
                "\"EPISODE_ID\" TEXT," + // 22: episode_id
                "\"ORIGINAL_AIR_DATE\" INTEGER NOT NULL ," + // 23: original_air_date
                "\"LETTER_BOX\" INTEGER NOT NULL ," + // 24: letter_box
                "\"CHILD_PROTECTION_RATING\" TEXT," + // 25: child_protection_rating
                "\"PARENTAL_CONTROL_MINIMUM_AGE\" INTEGER NOT NULL ," + // 26: parental_control_minimum_age
                "\"IS_LOCATION_CHK_REQD\" INTEGER NOT NULL ," + // 27: is_location_chk_reqd
                "\"IS_CATCHUP_ENABLED\" INTEGER NOT NULL ," + // 28: is_catchup_enabled
                "\"IS_STARTOVER_ENABLED\" INTEGER NOT NULL ," + // 29: is_startover_enabled
                "\"CATCHUP_DURATION\" INTEGER NOT NULL ," + // 30: catchup_duration
                "\"IS_TIMESHIFT_ENABLED\" INTEGER NOT NULL ," + // 31: is_timeshift_enabled
                "\"TIMESHIFT_DURATION\" INTEGER NOT NULL ," + // 32: timeshift_duration
                "\"IS_RECORDING_ENABLED\" INTEGER NOT NULL ," + // 33: is_recording_enabled
                "\"SUSPENSION_TIME\" INTEGER NOT NULL ," + // 34: suspension_time
                "\"LINKED_CHANNEL_NUMBER\" INTEGER NOT NULL ," + // 35: linked_channel_number
                "\"EPISODE_NUMBER\" TEXT," + // 36: episode_number
                "\"SEASON_NUMBER\" TEXT," + // 37: season_number
                "\"PROVIDER_NETWORKS\" TEXT," + // 38: provider_networks
                "\"SKU_IDS\" TEXT," + // 39: sku_ids
                "\"THUMBNAIL_FORMATS\" TEXT," + // 40: thumbnail_formats
                "\"GENRE_LIST\" TEXT," + // 41: genre_list
                "\"VIDEO_FLAGS\" TEXT," + // 42: video_flags
                "\"CATEGORY\" TEXT," + // 43: category
                "\"DRM_RIGHTS\" TEXT," + // 44: drm_rights
                "\"ACTORS_LIST\" TEXT," + // 45: actors_list
                "\"IMAGES\" TEXT," + // 46: images
                "\"OFFERS\" TEXT," + // 47: offers
                "\"AUDIO_LANG\" TEXT," + // 48: audio_lang
                "\"SUBCATEGORY\" TEXT," + // 49: subcategory
                "\"EXTENDED_METADATA_ATTRIBUTE\" TEXT," + // 50: extended_metadata_attribute
                "\"MEDIA_ASPECT_RATIO\" TEXT);"); // 51: media_aspect_ratio
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_GDPROGRAM_DATA_BATCH_ID ON \"GDPROGRAM_DATA\"" +
                " (\"BATCH_ID\" ASC);");
        // Ascending index on the String ID column. It is not declared UNIQUE, so it speeds up
        // lookups without stopping duplicate IDs.
        db.execSQL("CREATE INDEX " + constraint + "IDX_GDPROGRAM_DATA_ID ON \"GDPROGRAM_DATA\"" +
                " (\"ID\" ASC);");
        // Ascending index on CHANNEL_ID, which speeds up queries that filter programs by channel.
        db.execSQL("CREATE INDEX " + constraint + "IDX_GDPROGRAM_DATA_CHANNEL_ID ON \"GDPROGRAM_DATA\"" +
                " (\"CHANNEL_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When SQLite drops a table it also drops the indexes built on it. With ifExists false,
        // dropping a table that does not exist raises an error from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GDPROGRAM_DATA\"";
        db.execSQL(sql);
    }

    /** Binds the entity's values to the statement's parameters. */
    @Override
    public final void bindValues(DatabaseStatement stmt, ProgramInfo entity) {
        // A statement may be bound for several entities in turn, so old bindings have to be
        // cleared first. Without this, a field that is null on this entity would keep the previous
        // entity's value instead of being written as NULL.
        stmt.clearBindings();
 
        // A null key leaves parameter 1 unbound, so the INTEGER PRIMARY KEY column receives NULL
        // and SQLite assigns a new rowid, which updateKeyAfterInsert(entity, rowId) then writes back to the entity.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        // Each nullable String follows the same pattern: a null value is skipped, so after
        // clearBindings its parameter stays NULL. For example, a null batchId leaves parameter 2
        // unbound and stores NULL in BATCH_ID.
        String batchId = entity.getBatchId();
        if (batchId != null) {
            stmt.bindString(2, batchId);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(3, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
 
        String shared_ref_id = entity.getShared_ref_id();
        if (shared_ref_id != null) {
            stmt.bindString(7, shared_ref_id);
        }
        // Primitive fields are bound with no null check, using the parameter that is ordinal+1.
        // For example, Start_time has ordinal 7, so it binds to parameter 8 and is read back from
        // offset+7.
        stmt.bindLong(8, entity.getStart_time());
        stmt.bindLong(9, entity.getEnd_time());
        stmt.bindLong(10, entity.getExpires());
        stmt.bindLong(11, entity.getStart_of_availability());
        stmt.bindLong(12, entity.getDuration());
        // Booleans are written as 1L or 0L. For example, allow_recording true becomes 1 in
        // ALLOW_RECORDING at parameter 13.
        stmt.bindLong(13, entity.getAllow_recording() ? 1L: 0L);
 
        String thumbnail_id = entity.getThumbnail_id();
        if (thumbnail_id != null) {
            stmt.bindString(14, thumbnail_id);
        }
        stmt.bindLong(15, entity.getIs_episode() ? 1L: 0L);
        stmt.bindLong(16, entity.getIs_live() ? 1L: 0L);
 
        String channel_id = entity.getChannel_id();
        if (channel_id != null) {
            stmt.bindString(17, channel_id);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(18, year);
        }
        stmt.bindLong(19, entity.getIs_repeat() ? 1L: 0L);
 
        String series_id = entity.getSeries_id();
        if (series_id != null) {
            stmt.bindString(20, series_id);
        }
 
        String series_name = entity.getSeries_name();
        if (series_name != null) {
            stmt.bindString(21, series_name);
        }
 
        String series_description = entity.getSeries_description();
        if (series_description != null) {
            stmt.bindString(22, series_description);
        }
 
        String episode_id = entity.getEpisode_id();
        if (episode_id != null) {
            stmt.bindString(23, episode_id);
        }
        stmt.bindLong(24, entity.getOriginal_air_date());
        stmt.bindLong(25, entity.getLetter_box() ? 1L: 0L);
 
        String child_protection_rating = entity.getChild_protection_rating();
        if (child_protection_rating != null) {
            stmt.bindString(26, child_protection_rating);
        }
        // getParental_control_minimum_age returns an int, which bindLong widens to long without
        // any loss of value.
        stmt.bindLong(27, entity.getParental_control_minimum_age());
        stmt.bindLong(28, entity.getIs_location_chk_reqd() ? 1L: 0L);
        stmt.bindLong(29, entity.getIs_catchup_enabled() ? 1L: 0L);
        stmt.bindLong(30, entity.getIs_startover_enabled() ? 1L: 0L);
        stmt.bindLong(31, entity.getCatchup_duration());
        stmt.bindLong(32, entity.getIs_timeshift_enabled() ? 1L: 0L);
        stmt.bindLong(33, entity.getTimeshift_duration());
        stmt.bindLong(34, entity.getIs_recording_enabled() ? 1L: 0L);
        stmt.bindLong(35, entity.getSuspension_time());
        stmt.bindLong(36, entity.getLinked_channel_number());
 
        String episode_number = entity.getEpisode_number();
        if (episode_number != null) {
            stmt.bindString(37, episode_number);
        }
 
        String season_number = entity.getSeason_number();
        if (season_number != null) {
            stmt.bindString(38, season_number);
        }
 
        // The list is converted to a single TEXT value only when it is non-null. A null list
        // leaves parameter 39 unbound, so the column is NULL and readEntity later returns null
        // without calling the converter.
        List<String> provider_networks = entity.getProvider_networks();
        if (provider_networks != null) {
            stmt.bindString(39, providerNetworksConverter.convertToDatabaseValue(provider_networks));
        }
 
        List<String> sku_ids = entity.getSku_ids();
        if (sku_ids != null) {
            stmt.bindString(40, skuIdsConverter.convertToDatabaseValue(sku_ids));
        }
 
        List<String> thumbnail_formats = entity.getThumbnail_formats();
        if (thumbnail_formats != null) {
            stmt.bindString(41, thumbnailFormatsConverter.convertToDatabaseValue(thumbnail_formats));
        }
 
        List<String> genre_list = entity.getGenre_list();
        if (genre_list != null) {
            stmt.bindString(42, genreListConverter.convertToDatabaseValue(genre_list));
        }
 
        List<String> video_flags = entity.getVideo_flags();
        if (video_flags != null) {
            stmt.bindString(43, videoFlagsConverter.convertToDatabaseValue(video_flags));
        }
 
        List<String> category = entity.getCategory();
        if (category != null) {
            stmt.bindString(44, categoryConverter.convertToDatabaseValue(category));
        }
 
        List<String> drm_rights = entity.getDrm_rights();
        if (drm_rights != null) {
            stmt.bindString(45, drmRightsConverter.convertToDatabaseValue(drm_rights));
        }
 
        List<String> actors_list = entity.getActors_list();
        if (actors_list != null) {
            stmt.bindString(46, actorsListConverter.convertToDatabaseValue(actors_list));
        }
 
        List<ImageData> images = entity.getImages();
        if (images != null) {
            stmt.bindString(47, imagesConverter.convertToDatabaseValue(images));
        }
 
        List<OfferInfo> offers = entity.getOffers();
        if (offers != null) {
            stmt.bindString(48, offersConverter.convertToDatabaseValue(offers));
        }
 
        String audio_lang = entity.getAudio_lang();
        if (audio_lang != null) {
            stmt.bindString(49, audio_lang);
        }
 
        String subcategory = entity.getSubcategory();
        if (subcategory != null) {
            stmt.bindString(50, subcategory);
        }
 
        // The extended-metadata list binds to parameter 51 because its ordinal is 50. Its
        // converter is called only when the list is non-null.
        List<ExtendedMetaData> extended_metadata_attribute = entity.getExtended_metadata_attribute();
        if (extended_metadata_attribute != null) {
            stmt.bindString(51, extendedMetadataConverter.convertToDatabaseValue(extended_metadata_attribute));
        }
 
        String media_aspect_ratio = entity.getMedia_aspect_ratio();
        if (media_aspect_ratio != null) {
            // Parameter 52 is the highest index and belongs to the last column, ordinal 51. Adding
            // a column means adding a bind after this one in both bindValues methods.
            stmt.bindString(52, media_aspect_ratio);
        }
    }

    /** Binds the entity's values to the SQLite statement's parameters. */
    @Override
    public final void bindValues(SQLiteStatement stmt, ProgramInfo entity) {
        // Does the same as the DatabaseStatement overload, but takes an Android SQLiteStatement.
        // The parameter numbers, null checks and conversions must stay identical to that method's,
        // or rows written through one path will differ from rows written through the other.
        stmt.clearBindings();
 
        // As in the other overload, a null _id leaves parameter 1 unbound, so SQLite assigns the
        // rowid.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String batchId = entity.getBatchId();
        if (batchId != null) {
            stmt.bindString(2, batchId);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(3, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
 
        String shared_ref_id = entity.getShared_ref_id();
        if (shared_ref_id != null) {
            stmt.bindString(7, shared_ref_id);
        }
        // Primitive columns are bound unconditionally here too, at the same ordinal+1 positions as
        // in the DatabaseStatement overload.
        stmt.bindLong(8, entity.getStart_time());
        stmt.bindLong(9, entity.getEnd_time());
        stmt.bindLong(10, entity.getExpires());
        stmt.bindLong(11, entity.getStart_of_availability());
        stmt.bindLong(12, entity.getDuration());
        // Booleans are written as 1L or 0L, matching the other overload and the non-zero check in
        // readEntity.
        stmt.bindLong(13, entity.getAllow_recording() ? 1L: 0L);
 
        String thumbnail_id = entity.getThumbnail_id();
        if (thumbnail_id != null) {
            stmt.bindString(14, thumbnail_id);
        }
        stmt.bindLong(15, entity.getIs_episode() ? 1L: 0L);
        stmt.bindLong(16, entity.getIs_live() ? 1L: 0L);
 
        String channel_id = entity.getChannel_id();
        if (channel_id != null) {
            stmt.bindString(17, channel_id);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(18, year);
        }
        stmt.bindLong(19, entity.getIs_repeat() ? 1L: 0L);
 
        String series_id = entity.getSeries_id();
        if (series_id != null) {
            stmt.bindString(20, series_id);
        }
 
        String series_name = entity.getSeries_name();
        if (series_name != null) {
            stmt.bindString(21, series_name);
        }
 
        String series_description = entity.getSeries_description();
        if (series_description != null) {
            stmt.bindString(22, series_description);
        }
 
        String episode_id = entity.getEpisode_id();
        if (episode_id != null) {
            stmt.bindString(23, episode_id);
        }
        stmt.bindLong(24, entity.getOriginal_air_date());
        stmt.bindLong(25, entity.getLetter_box() ? 1L: 0L);
 
        String child_protection_rating = entity.getChild_protection_rating();
        if (child_protection_rating != null) {
            stmt.bindString(26, child_protection_rating);
        }
        stmt.bindLong(27, entity.getParental_control_minimum_age());
        stmt.bindLong(28, entity.getIs_location_chk_reqd() ? 1L: 0L);
        stmt.bindLong(29, entity.getIs_catchup_enabled() ? 1L: 0L);
        stmt.bindLong(30, entity.getIs_startover_enabled() ? 1L: 0L);
        stmt.bindLong(31, entity.getCatchup_duration());
        stmt.bindLong(32, entity.getIs_timeshift_enabled() ? 1L: 0L);
        stmt.bindLong(33, entity.getTimeshift_duration());
        stmt.bindLong(34, entity.getIs_recording_enabled() ? 1L: 0L);
        stmt.bindLong(35, entity.getSuspension_time());
        stmt.bindLong(36, entity.getLinked_channel_number());
 
        String episode_number = entity.getEpisode_number();
        if (episode_number != null) {
            stmt.bindString(37, episode_number);
        }
 
        String season_number = entity.getSeason_number();
        if (season_number != null) {
            stmt.bindString(38, season_number);
        }
 
        // List fields go through the same converter instances as in the other overload, so both
        // paths store the same TEXT for the same list.
        List<String> provider_networks = entity.getProvider_networks();
        if (provider_networks != null) {
            stmt.bindString(39, providerNetworksConverter.convertToDatabaseValue(provider_networks));
        }
 
        List<String> sku_ids = entity.getSku_ids();
        if (sku_ids != null) {
            stmt.bindString(40, skuIdsConverter.convertToDatabaseValue(sku_ids));
        }
 
        List<String> thumbnail_formats = entity.getThumbnail_formats();
        if (thumbnail_formats != null) {
            stmt.bindString(41, thumbnailFormatsConverter.convertToDatabaseValue(thumbnail_formats));
        }
 
        List<String> genre_list = entity.getGenre_list();
        if (genre_list != null) {
            stmt.bindString(42, genreListConverter.convertToDatabaseValue(genre_list));
        }
 
        List<String> video_flags = entity.getVideo_flags();
        if (video_flags != null) {
            stmt.bindString(43, videoFlagsConverter.convertToDatabaseValue(video_flags));
        }
 
        List<String> category = entity.getCategory();
        if (category != null) {
            stmt.bindString(44, categoryConverter.convertToDatabaseValue(category));
        }
 
        List<String> drm_rights = entity.getDrm_rights();
        if (drm_rights != null) {
            stmt.bindString(45, drmRightsConverter.convertToDatabaseValue(drm_rights));
        }
 
        List<String> actors_list = entity.getActors_list();
        if (actors_list != null) {
            stmt.bindString(46, actorsListConverter.convertToDatabaseValue(actors_list));
        }
 
        List<ImageData> images = entity.getImages();
        if (images != null) {
            stmt.bindString(47, imagesConverter.convertToDatabaseValue(images));
        }
 
        List<OfferInfo> offers = entity.getOffers();
        if (offers != null) {
            stmt.bindString(48, offersConverter.convertToDatabaseValue(offers));
        }
 
        String audio_lang = entity.getAudio_lang();
        if (audio_lang != null) {
            stmt.bindString(49, audio_lang);
        }
 
        String subcategory = entity.getSubcategory();
        if (subcategory != null) {
            stmt.bindString(50, subcategory);
        }
 
        List<ExtendedMetaData> extended_metadata_attribute = entity.getExtended_metadata_attribute();
        if (extended_metadata_attribute != null) {
            stmt.bindString(51, extendedMetadataConverter.convertToDatabaseValue(extended_metadata_attribute));
        }
 
        String media_aspect_ratio = entity.getMedia_aspect_ratio();
        if (media_aspect_ratio != null) {
            // This must remain parameter 52 to line up with the last column in createTable.
            stmt.bindString(52, media_aspect_ratio);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset. The offset lets the row start part-way
        // through a cursor, for example when this entity's columns follow another entity's columns
        // in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ProgramInfo readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the ordinals from 0 to 51, so adding or reordering a
        // column also means changing this argument list. Nullable columns become null when the
        // cursor says NULL. Each list column is passed to its converter only when it is non-NULL.
        ProgramInfo entity = new ProgramInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // batchId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // shared_ref_id
            cursor.getLong(offset + 7), // start_time
            cursor.getLong(offset + 8), // end_time
            cursor.getLong(offset + 9), // expires
            cursor.getLong(offset + 10), // start_of_availability
            cursor.getLong(offset + 11), // duration
            cursor.getShort(offset + 12) != 0, // allow_recording
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // thumbnail_id
            cursor.getShort(offset + 14) != 0, // is_episode
            cursor.getShort(offset + 15) != 0, // is_live
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // channel_id
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // year
            cursor.getShort(offset + 18) != 0, // is_repeat
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // series_id
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // series_name
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // series_description
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // episode_id
            cursor.getLong(offset + 23), // original_air_date
            cursor.getShort(offset + 24) != 0, // letter_box
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // child_protection_rating
            cursor.getInt(offset + 26), // parental_control_minimum_age
            cursor.getShort(offset + 27) != 0, // is_location_chk_reqd
            cursor.getShort(offset + 28) != 0, // is_catchup_enabled
            cursor.getShort(offset + 29) != 0, // is_startover_enabled
            cursor.getLong(offset + 30), // catchup_duration
            cursor.getShort(offset + 31) != 0, // is_timeshift_enabled
            cursor.getLong(offset + 32), // timeshift_duration
            cursor.getShort(offset + 33) != 0, // is_recording_enabled
            cursor.getLong(offset + 34), // suspension_time
            cursor.getLong(offset + 35), // linked_channel_number
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // episode_number
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // season_number
            cursor.isNull(offset + 38) ? null : providerNetworksConverter.convertToEntityProperty(cursor.getString(offset + 38)), // provider_networks
            cursor.isNull(offset + 39) ? null : skuIdsConverter.convertToEntityProperty(cursor.getString(offset + 39)), // sku_ids
            cursor.isNull(offset + 40) ? null : thumbnailFormatsConverter.convertToEntityProperty(cursor.getString(offset + 40)), // thumbnail_formats
            cursor.isNull(offset + 41) ? null : genreListConverter.convertToEntityProperty(cursor.getString(offset + 41)), // genre_list
            cursor.isNull(offset + 42) ? null : videoFlagsConverter.convertToEntityProperty(cursor.getString(offset + 42)), // video_flags
            cursor.isNull(offset + 43) ? null : categoryConverter.convertToEntityProperty(cursor.getString(offset + 43)), // category
            cursor.isNull(offset + 44) ? null : drmRightsConverter.convertToEntityProperty(cursor.getString(offset + 44)), // drm_rights
            cursor.isNull(offset + 45) ? null : actorsListConverter.convertToEntityProperty(cursor.getString(offset + 45)), // actors_list
            cursor.isNull(offset + 46) ? null : imagesConverter.convertToEntityProperty(cursor.getString(offset + 46)), // images
            cursor.isNull(offset + 47) ? null : offersConverter.convertToEntityProperty(cursor.getString(offset + 47)), // offers
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // audio_lang
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // subcategory
            cursor.isNull(offset + 50) ? null : extendedMetadataConverter.convertToEntityProperty(cursor.getString(offset + 50)), // extended_metadata_attribute
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51) // media_aspect_ratio
        );
        // Returns a new object. The other readEntity overload instead fills in an existing entity
        // from the same columns.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProgramInfo entity, int offset) {
        // Overwrites every field of the given entity from the row, including setting fields to
        // null where the column is NULL. No value from before the call survives. The column
        // offsets match the constructor-based readEntity exactly.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBatchId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setShared_ref_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStart_time(cursor.getLong(offset + 7));
        entity.setEnd_time(cursor.getLong(offset + 8));
        entity.setExpires(cursor.getLong(offset + 9));
        entity.setStart_of_availability(cursor.getLong(offset + 10));
        entity.setDuration(cursor.getLong(offset + 11));
        // Any non-zero stored value becomes true. For example, a stored 1 gives true and a stored
        // 0 gives false.
        entity.setAllow_recording(cursor.getShort(offset + 12) != 0);
        entity.setThumbnail_id(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIs_episode(cursor.getShort(offset + 14) != 0);
        entity.setIs_live(cursor.getShort(offset + 15) != 0);
        entity.setChannel_id(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setYear(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setIs_repeat(cursor.getShort(offset + 18) != 0);
        entity.setSeries_id(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSeries_name(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setSeries_description(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setEpisode_id(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setOriginal_air_date(cursor.getLong(offset + 23));
        entity.setLetter_box(cursor.getShort(offset + 24) != 0);
        entity.setChild_protection_rating(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        // This column was bound from an int through bindLong, so reading it with getInt returns
        // the original value.
        entity.setParental_control_minimum_age(cursor.getInt(offset + 26));
        entity.setIs_location_chk_reqd(cursor.getShort(offset + 27) != 0);
        entity.setIs_catchup_enabled(cursor.getShort(offset + 28) != 0);
        entity.setIs_startover_enabled(cursor.getShort(offset + 29) != 0);
        entity.setCatchup_duration(cursor.getLong(offset + 30));
        entity.setIs_timeshift_enabled(cursor.getShort(offset + 31) != 0);
        entity.setTimeshift_duration(cursor.getLong(offset + 32));
        entity.setIs_recording_enabled(cursor.getShort(offset + 33) != 0);
        entity.setSuspension_time(cursor.getLong(offset + 34));
        entity.setLinked_channel_number(cursor.getLong(offset + 35));
        entity.setEpisode_number(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setSeason_number(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        // The null check comes before the converter call, so a NULL column sets the field to null
        // instead of passing null into providerNetworksConverter.
        entity.setProvider_networks(cursor.isNull(offset + 38) ? null : providerNetworksConverter.convertToEntityProperty(cursor.getString(offset + 38)));
        entity.setSku_ids(cursor.isNull(offset + 39) ? null : skuIdsConverter.convertToEntityProperty(cursor.getString(offset + 39)));
        entity.setThumbnail_formats(cursor.isNull(offset + 40) ? null : thumbnailFormatsConverter.convertToEntityProperty(cursor.getString(offset + 40)));
        entity.setGenre_list(cursor.isNull(offset + 41) ? null : genreListConverter.convertToEntityProperty(cursor.getString(offset + 41)));
        entity.setVideo_flags(cursor.isNull(offset + 42) ? null : videoFlagsConverter.convertToEntityProperty(cursor.getString(offset + 42)));
        entity.setCategory(cursor.isNull(offset + 43) ? null : categoryConverter.convertToEntityProperty(cursor.getString(offset + 43)));
        entity.setDrm_rights(cursor.isNull(offset + 44) ? null : drmRightsConverter.convertToEntityProperty(cursor.getString(offset + 44)));
        entity.setActors_list(cursor.isNull(offset + 45) ? null : actorsListConverter.convertToEntityProperty(cursor.getString(offset + 45)));
        entity.setImages(cursor.isNull(offset + 46) ? null : imagesConverter.convertToEntityProperty(cursor.getString(offset + 46)));
        entity.setOffers(cursor.isNull(offset + 47) ? null : offersConverter.convertToEntityProperty(cursor.getString(offset + 47)));
        entity.setAudio_lang(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setSubcategory(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setExtended_metadata_attribute(cursor.isNull(offset + 50) ? null : extendedMetadataConverter.convertToEntityProperty(cursor.getString(offset + 50)));
        // Offset+51 is the last column read. It must stay aligned with parameter 52 in both
        // bindValues methods.
        entity.setMedia_aspect_ratio(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
     }
    
    /** Stores the row id assigned on insert as the entity's key. */
    @Override
    public final Long updateKeyAfterInsert(ProgramInfo entity, long rowId) {
        // Copies the rowid SQLite assigned for this insert into _id and returns it boxed. Without
        // this step an entity inserted with a null key would still have a null _id afterwards.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ProgramInfo entity) {
        // A null entity yields a null key instead of throwing. Otherwise the key is whatever _id
        // currently holds.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ProgramInfo entity) {
        // The entity passed in must not be null. The result is true whenever _id is set, for
        // example after updateKeyAfterInsert or after readEntity loaded a row.
        return entity.get_id() != null;
    }

    /** Entities of this table can be updated. */
    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true tells the AbstractDao base class that rows of this table may be updated
        // in place, not treated as read-only.
        return true;
    }
    
}
