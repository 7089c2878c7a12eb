/*
 * Maps GDChannelData entities to rows of a SQLite table through greenDAO. createTable and
 * dropTable manage the schema, the two bindValues overloads write an entity's five fields into
 * insert or update statements, and readKey and the readEntity pair turn cursor columns back into
 * entities. The column positions in Properties, the bind indexes and the cursor offsets all follow
 * one order, so a new column has to be added to each of them together. _id is the key greenDAO
 * uses to find and update rows.
 */
package com.symerex.client.connect.core.epg;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.epg.EpgDaoSession;
import app.epg.GDChannelData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GDCHANNEL_DATA": one row per channel and region. A channel stored again for the
 * same region replaces its row (unique index on ID and REGION_ID).
 */
public class GDChannelDataDao extends AbstractDao<GDChannelData, Long> {
    public static final String TABLENAME = "GDCHANNEL_DATA";

    /**
     * Query handles for the columns. The first argument is the column's position: readEntity adds
     * it to its cursor offset, and bindValues binds at that position plus one. The true flag marks
     * _id as the primary key.
     */
    public static class Properties {
        public static final Property _id = new Property(0, Long.class, "_id", true, "_id");
        public static final Property Id = new Property(1, String.class, "id", false, "ID");
        public static final Property RegionId = new Property(2, String.class, "regionId", false, "REGION_ID");
        public static final Property Channel_number = new Property(3, Long.class, "channel_number", false, "CHANNEL_NUMBER");
        public static final Property Data = new Property(4, String.class, "data", false, "DATA");
    }

    public GDChannelDataDao(DaoConfig config) {
        super(config);
    }

    public GDChannelDataDao(DaoConfig config, EpgDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Table and index share the same IF NOT EXISTS switch, so a call with ifNotExists true can
        // run on a database that already has both; with false, a second call fails on the existing
        // table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GDCHANNEL_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"ID\" TEXT," +
                "\"REGION_ID\" TEXT," +
                "\"CHANNEL_NUMBER\" INTEGER," +
                "\"DATA\" TEXT);");
        // Unique over the pair, not each column: one channel ID may appear in several regions, but
        // a second row with the same ID and REGION_ID collides. SQLite treats NULLs as distinct in
        // a unique index, so rows with a null ID or REGION_ID never collide.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_GDCHANNEL_DATA_ID_REGION_ID ON \"GDCHANNEL_DATA\"" +
                " (\"ID\" ASC,\"REGION_ID\" ASC);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GDCHANNEL_DATA\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDChannelData entity) {
        // The statement is reused across entities. Clearing first means a field left unbound
        // because it is null becomes NULL in the row, not the previous entity's value.
        stmt.clearBindings();
        Long _id = entity.get_id();
        // Bind positions are one-based, so column ordinal n binds at n+1. A null _id stays
        // unbound, and SQLite then assigns a new row id on insert.
        if (_id != null) stmt.bindLong(1, _id);
        String id = entity.getId();
        if (id != null) stmt.bindString(2, id);
        String regionId = entity.getRegionId();
        if (regionId != null) stmt.bindString(3, regionId);
        Long channelNumber = entity.getChannel_number();
        if (channelNumber != null) stmt.bindLong(4, channelNumber);
        String data = entity.getData();
        if (data != null) stmt.bindString(5, data);
    }

    /**
     * Same binding as above for the platform statement type; both overloads have to change
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GDChannelData entity) {
        stmt.clearBindings();
        Long _id = entity.get_id();
        if (_id != null) stmt.bindLong(1, _id);
        String id = entity.getId();
        if (id != null) stmt.bindString(2, id);
        String regionId = entity.getRegionId();
        if (regionId != null) stmt.bindString(3, regionId);
        Long channelNumber = entity.getChannel_number();
        if (channelNumber != null) stmt.bindLong(4, channelNumber);
        String data = entity.getData();
        if (data != null) stmt.bindString(5, data);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns at the given offset; a NULL column reads as
        // a null key rather than a number.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public GDChannelData readEntity(Cursor cursor, int offset) {
        // Builds a new entity from five consecutive columns starting at offset, in Properties
        // order. Each column is checked for NULL first, so absent values stay null instead of a
        // default.
        return new GDChannelData(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, GDChannelData entity, int offset) {
        // Refills an existing entity from the same column layout, overwriting every field
        // including the key.
        entity.set_id(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRegionId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChannel_number(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setData(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(GDChannelData entity, long rowId) {
        // _id is declared INTEGER PRIMARY KEY and so is SQLite's row id; the insert's rowId is
        // therefore the key and is written back into the entity.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GDChannelData entity) {
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(GDChannelData entity) {
        // An entity without _id counts as not yet stored.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update existing rows and reload entities in place through the second
        // readEntity.
        return true;
    }
}
