/*
 * Maps EpgBatch entities to rows of the EPG_BATCH table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, bindValues writes an entity into statement
 * parameters, and readEntity turns a cursor row back into an entity. Bind positions 1 to 6 and
 * cursor offsets 0 to 5 must follow the Properties ordinals and the table's column order. The
 * channel id list is stored as one TEXT column through a converter used in both directions. The
 * key is the nullable _id, filled from the row id after an insert.
 */
package com.symerex.client.connect.core.epg;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.epg.EpgBatch;
import app.epg.EpgPrograms;
import app.epg.EpgDaoSession;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class EpgBatchDao extends AbstractDao<EpgBatch, Long> {
    public static final String TABLENAME = "EPG_BATCH";
    /**
     * One converter serves both bindValues and readEntity, so the text written for a list is the
     * text parsed back.
     */
    public final EpgPrograms.StringListConverter channelIdsConverter = new EpgPrograms.StringListConverter();

    /**
     * The first Property argument is the column ordinal, not the declaration order; StartTime, for
     * example, is column 3.
     */
    public static class Properties {
        public static final Property BatchId = new Property(1, String.class, "batchId", false, "BATCH_ID");
        public static final Property ChannelIds = new Property(2, String.class, "channelIds", false, "CHANNEL_IDS");
        public static final Property Duration = new Property(4, Long.TYPE, "duration", false, "DURATION");
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property LastLoadedTime = new Property(5, Long.TYPE, "lastLoadedTime", false, "LAST_LOADED_TIME");
        public static final Property StartTime = new Property(3, Long.TYPE, "startTime", false, "START_TIME");
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on both the table and index statements, so a repeated call with
        // true is harmless.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"EPG_BATCH\" (\"_id\" INTEGER PRIMARY KEY ,\"BATCH_ID\" TEXT,\"CHANNEL_IDS\" TEXT,\"START_TIME\" INTEGER NOT NULL ,\"DURATION\" INTEGER NOT NULL ,\"LAST_LOADED_TIME\" INTEGER NOT NULL );");
        // A second row with the same non-null BATCH_ID fails on insert.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_EPG_BATCH_BATCH_ID ON \"EPG_BATCH\" (\"BATCH_ID\" ASC);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL(new StringBuilder("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("\"EPG_BATCH\"").toString());
    }

    public EpgBatchDao(DaoConfig config) {
        super(config);
    }

    public EpgBatchDao(DaoConfig config, EpgDaoSession epgDaoSession) {
        super(config, epgDaoSession);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, EpgBatch epgBatch) {
        // Null fields are skipped rather than bound, so clearing first keeps a reused statement
        // from carrying the previous entity's value into those slots.
        stmt.clearBindings();
        Long id = epgBatch.getId();
        // A null id leaves _id NULL, so SQLite assigns the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        String batchId = epgBatch.getBatchId();
        if (batchId != null) {
            stmt.bindString(2, batchId);
        }
        List<String> channelIds = epgBatch.getChannelIds();
        if (channelIds != null) {
            stmt.bindString(3, this.channelIdsConverter.convertToDatabaseValue(channelIds));
        }
        // These three longs are bound unconditionally, matching their NOT NULL columns.
        stmt.bindLong(4, epgBatch.getStartTime());
        stmt.bindLong(5, epgBatch.getDuration());
        stmt.bindLong(6, epgBatch.getLastLoadedTime());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, EpgBatch epgBatch) {
        // Same binding as the DatabaseStatement variant; the two must change together.
        stmt.clearBindings();
        Long id = epgBatch.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        String batchId = epgBatch.getBatchId();
        if (batchId != null) {
            stmt.bindString(2, batchId);
        }
        List<String> channelIds = epgBatch.getChannelIds();
        if (channelIds != null) {
            stmt.bindString(3, this.channelIdsConverter.convertToDatabaseValue(channelIds));
        }
        stmt.bindLong(4, epgBatch.getStartTime());
        stmt.bindLong(5, epgBatch.getDuration());
        stmt.bindLong(6, epgBatch.getLastLoadedTime());
    }

    @Override
    public Long getKey(EpgBatch epgBatch) {
        // A null entity yields a null key here, whereas hasKey would throw on it.
        if (epgBatch != null) {
            return epgBatch.getId();
        }
        return null;
    }

    @Override
    public boolean hasKey(EpgBatch epgBatch) {
        return epgBatch.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public EpgBatch readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset, so a row can start later in a joined result; with
        // offset 3, _id comes from column 3 and LAST_LOADED_TIME from column 8.
        EpgBatch epgBatch = new EpgBatch((cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0))), (cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1)), (cursor.isNull(offset + 2) ? null : this.channelIdsConverter.convertToEntityProperty(cursor.getString(offset + 2))), cursor.getLong(offset + 3), cursor.getLong(offset + 4), cursor.getLong(offset + 5));
        return epgBatch;
    }

    @Override
    public void readEntity(Cursor cursor, EpgBatch epgBatch, int offset) {
        // Fills an existing entity in place with the same column mapping as the constructor form
        // above.
        epgBatch.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        epgBatch.setBatchId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        epgBatch.setChannelIds(cursor.isNull(offset + 2) ? null : this.channelIdsConverter.convertToEntityProperty(cursor.getString(offset + 2)));
        epgBatch.setStartTime(cursor.getLong(offset + 3));
        epgBatch.setDuration(cursor.getLong(offset + 4));
        epgBatch.setLastLoadedTime(cursor.getLong(offset + 5));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }

    @Override
    public final Long updateKeyAfterInsert(EpgBatch epgBatch, long rowId) {
        // Storing the row id on the entity lets later updates and deletes find this row.
        epgBatch.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }
}
