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
    public final EpgPrograms.StringListConverter2 channelIdsConverter = new EpgPrograms.StringListConverter2();

    /**
     * Each ordinal is the column's position in CREATE TABLE and its cursor offset in readEntity.
     * The statement bind index is ordinal + 1, because SQLite binds from 1. All three must change
     * together.
     */
    public static class Properties {
        public static final Property BatchId = new Property(1, String.class, "batchId", false, "BATCH_ID");
        public static final Property ChannelIds = new Property(2, String.class, "channelIds", false, "CHANNEL_IDS");
        public static final Property Duration = new Property(4, Long.TYPE, "duration", false, "DURATION");
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property LastLoadedTime = new Property(5, Long.TYPE, "lastLoadedTime", false, "LAST_LOADED_TIME");
        public static final Property StartTime = new Property(3, Long.TYPE, "startTime", false, "START_TIME");
    }

    public static void createTable(Database aVar, boolean z) {
        // The flag adds IF NOT EXISTS to both the table and the index, so the create can be rerun
        // safely.
        String str = z ? "IF NOT EXISTS " : "";
        aVar.execSQL("CREATE TABLE " + str + "\"EPG_BATCH\" (\"_id\" INTEGER PRIMARY KEY ,\"BATCH_ID\" TEXT,\"CHANNEL_IDS\" TEXT,\"START_TIME\" INTEGER NOT NULL ,\"DURATION\" INTEGER NOT NULL ,\"LAST_LOADED_TIME\" INTEGER NOT NULL );");
        // BATCH_ID is unique, so inserting a second row with an existing batch id fails. SQLite
        // still allows many NULL batch ids.
        aVar.execSQL("CREATE UNIQUE INDEX " + str + "IDX_EPG_BATCH_BATCH_ID ON \"EPG_BATCH\" (\"BATCH_ID\" ASC);");
    }

    public static void dropTable(Database aVar, boolean z) {
        aVar.execSQL(new StringBuilder("DROP TABLE ").append(z ? "IF EXISTS " : "").append("\"EPG_BATCH\"").toString());
    }

    public EpgBatchDao(DaoConfig aVar) {
        super(aVar);
    }

    public EpgBatchDao(DaoConfig aVar, EpgDaoSession epgDaoSession) {
        super(aVar, epgDaoSession);
    }

    @Override
    public final void bindValues(DatabaseStatement sQLiteStatement, EpgBatch epgBatch) {
        // The statement is reused across rows, and null fields are skipped below. Without
        // clearing, a null field would keep the previous row's value instead of becoming NULL.
        sQLiteStatement.clearBindings();
        Long id = epgBatch.getId();
        if (id != null) {
            // With no id bound, "_id" is NULL. Because it is an INTEGER PRIMARY KEY, SQLite then
            // assigns the next rowid.
            sQLiteStatement.bindLong(1, id.longValue());
        }
        String batchId = epgBatch.getBatchId();
        if (batchId != null) {
            sQLiteStatement.bindString(2, batchId);
        }
        List<String> channelIds = epgBatch.getChannelIds();
        if (channelIds != null) {
            // The whole list goes into one TEXT column. A null list stays NULL and reads back as
            // null, not as an empty list.
            sQLiteStatement.bindString(3, this.channelIdsConverter.convertToDatabaseValue(channelIds));
        }
        sQLiteStatement.bindLong(4, epgBatch.getStartTime());
        sQLiteStatement.bindLong(5, epgBatch.getDuration());
        sQLiteStatement.bindLong(6, epgBatch.getLastLoadedTime());
    }

    @Override
    public final void bindValues(SQLiteStatement sQLiteStatement, EpgBatch epgBatch) {
        // This must bind exactly like the DatabaseStatement overload above, column for column.
        sQLiteStatement.clearBindings();
        Long id = epgBatch.getId();
        if (id != null) {
            sQLiteStatement.bindLong(1, id.longValue());
        }
        String batchId = epgBatch.getBatchId();
        if (batchId != null) {
            sQLiteStatement.bindString(2, batchId);
        }
        List<String> channelIds = epgBatch.getChannelIds();
        if (channelIds != null) {
            sQLiteStatement.bindString(3, this.channelIdsConverter.convertToDatabaseValue(channelIds));
        }
        sQLiteStatement.bindLong(4, epgBatch.getStartTime());
        sQLiteStatement.bindLong(5, epgBatch.getDuration());
        sQLiteStatement.bindLong(6, epgBatch.getLastLoadedTime());
    }

    @Override
    public Long getKey(EpgBatch epgBatch) {
        // A null entity yields a null key instead of throwing.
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
    public EpgBatch readEntity(Cursor cursor, int i) {
        EpgBatch epgBatch = new EpgBatch((cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0))), (cursor.isNull(i + 1) ? null : cursor.getString(i + 1)), (cursor.isNull(i + 2) ? null : this.channelIdsConverter.convertToEntityProperty(cursor.getString(i + 2))), cursor.getLong(i + 3), cursor.getLong(i + 4), cursor.getLong(i + 5));
        return epgBatch;
    }

    @Override
    public void readEntity(Cursor cursor, EpgBatch epgBatch, int i) {
        epgBatch.setId(cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0)));
        epgBatch.setBatchId(cursor.isNull(i + 1) ? null : cursor.getString(i + 1));
        epgBatch.setChannelIds(cursor.isNull(i + 2) ? null : this.channelIdsConverter.convertToEntityProperty(cursor.getString(i + 2)));
        // These columns are NOT NULL, so they are read without a null check.
        epgBatch.setStartTime(cursor.getLong(i + 3));
        epgBatch.setDuration(cursor.getLong(i + 4));
        epgBatch.setLastLoadedTime(cursor.getLong(i + 5));
    }

    @Override
    public Long readKey(Cursor cursor, int i) {
        return cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0));
    }

    @Override
    public final Long updateKeyAfterInsert(EpgBatch epgBatch, long j) {
        // The generated rowid is written back so later updates and deletes of this entity find its
        // row.
        epgBatch.setId(Long.valueOf(j));
        return Long.valueOf(j);
    }
}
