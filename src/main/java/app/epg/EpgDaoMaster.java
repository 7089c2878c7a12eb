package app.epg;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.symerex.client.connect.core.epg.EpgBatchDao;
import com.symerex.client.connect.core.epg.GDChannelDataDao;
import com.symerex.client.connect.core.epg.GDProgramDataDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO: knows all DAOs.
 */
public class EpgDaoMaster extends AbstractDaoMaster {
    /** Current databases schema version. */
    public static final int SCHEMA_VERSION = 117;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Order follows DAO registration; tables don't reference each other here.
        EpgBatchDao.createTable(db, ifNotExists);
        GDChannelDataDao.createTable(db, ifNotExists);
        GDProgramDataDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Drops every EPG table; all cached guide data is lost.
        EpgBatchDao.dropTable(db, ifExists);
        GDChannelDataDao.dropTable(db, ifExists);
        GDProgramDataDao.dropTable(db, ifExists);
    }

    /** A convenience subclass of {@link DatabaseOpenHelper} to simplify database creation and upgrade. */
    public static abstract class BaseOpenHelper extends DatabaseOpenHelper {

        /**
         * Constructor.
         *
         * @param context The {@link Context} to use to open or create the database
         * @param name    Name of the database. Might be {@code null} for in-memory database
         */
        public BaseOpenHelper(Context context, String name) {
            // SCHEMA_VERSION drives upgrades: raising it makes an existing database go through
            // onUpgrade.
            super(context, name, SCHEMA_VERSION);
        }

        /**
         * Constructor.
         *
         * @param context The {@link Context} to use to open or create the database
         * @param name    Name of the database. Might be {@code null} for in-memory database
         * @param factory Optional factory for {@link android.database.sqlite.SQLiteDatabase.CursorFactory CursorFactories}
         */
        public BaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Called only for a new database, so tables are created without IF NOT EXISTS.
            createAllTables(db, false);
        }
    }

    /** Helper class to create, drop, and upgrade database tables for development environment. */
    public static class DevOpenHelper extends EpgDaoMaster.BaseOpenHelper {

        /**
         * Constructor.
         *
         * @param context The {@link Context} to use to open or create the database
         * @param name    Name of the database. Might be {@code null} for in-memory database
         */
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        /**
         * Constructor.
         *
         * @param context The {@link Context} to use to open or create the database
         * @param name    Name of the database. Might be {@code null} for in-memory database
         * @param factory Optional factory for {@link android.database.sqlite.SQLiteDatabase.CursorFactory CursorFactories}
         */
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Upgrades keep no data: every table is dropped and recreated from the current schema.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Creates {@link EpgDaoMaster} with specified database.
     *
     * @param db Database wrapper.
     */
    public EpgDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Creates {@link EpgDaoMaster} with specified database.
     *
     * @param db Database wrapper.
     */
    public EpgDaoMaster(Database db) {
        // Every DAO must be registered here before a session is created, because sessions look up
        // their configs in daoConfigMap.
        super(db, SCHEMA_VERSION);
        registerDaoClass(EpgBatchDao.class);
        registerDaoClass(GDChannelDataDao.class);
        registerDaoClass(GDProgramDataDao.class);
    }

    @Override
    public EpgDaoSession newSession() {
        // The default session caches entities in a session-wide identity scope.
        return new EpgDaoSession(this.db, IdentityScopeType.Session, this.daoConfigMap);
    }

    @Override
    public EpgDaoSession newSession(IdentityScopeType type) {
        return new EpgDaoSession(this.db, type, this.daoConfigMap);
    }

    // *** Development and test support below *** //
    /** Build an new EpgDaoSession using a DevOpenHelper. Callers are responsible for keeping the session persistent */
    public static EpgDaoSession newDevSession(Context context, String name) {
        // Opens a writable database with the dropping upgrade helper; an older schema loses its
        // data on open.
        Database db = (new EpgDaoMaster.DevOpenHelper(context, name)).getWritableDb();
        EpgDaoMaster daoMaster = new EpgDaoMaster(db);
        return daoMaster.newSession();
    }
}
