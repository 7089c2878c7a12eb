/*
 * Opens one greenDAO session over a database for the three EPG DAOs. Each DAO gets its own copy of
 * its config with an identity scope of the requested type, is built on that copy and this session,
 * and is registered under its entity class; clear empties all three scopes.
 */
package app.epg;

import com.symerex.client.connect.core.epg.EpgBatchDao;
import com.symerex.client.connect.core.epg.GDChannelDataDao;
import com.symerex.client.connect.core.epg.GDProgramDataDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session object, where all DAOs share the same database connection and identity scope.
 */
public class EpgDaoSession extends AbstractDaoSession {

    public final EpgBatchDao batchDao;
    public final GDChannelDataDao channelDao;
    public final GDProgramDataDao programDao;

    public final DaoConfig batchCache;
    public final DaoConfig channelCache;
    public final DaoConfig programCache;

    public EpgDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
                DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope on its own config rather than on the map
        // entries held by the master; the scope must be set up before the DAO below is built from
        // that config.
        batchCache = daoConfigMap.get(EpgBatchDao.class).clone();
        batchCache.initIdentityScope(type);
        channelCache = daoConfigMap.get(GDChannelDataDao.class).clone();
        channelCache.initIdentityScope(type);
        programCache = daoConfigMap.get(GDProgramDataDao.class).clone();
        programCache.initIdentityScope(type);

        batchDao = new EpgBatchDao(batchCache, this);
        channelDao = new GDChannelDataDao(channelCache, this);
        programDao = new GDProgramDataDao(programCache, this);

        // Registration maps each entity class to its DAO so the session's generic operations can
        // find it; ProgramInfo entities go through GDProgramDataDao.
        registerDao(EpgBatch.class, batchDao);
        registerDao(GDChannelData.class, channelDao);
        registerDao(ProgramInfo.class, programDao);

    }

    /**
     * Drops cached entity instances only; rows in the database are untouched.
     */
    public void clear() {
        batchCache.clearIdentityScope();
        channelCache.clearIdentityScope();
        programCache.clearIdentityScope();
    }

    public EpgBatchDao getEpgBatchDao() {
        return batchDao;
    }

    public GDChannelDataDao getGDChannelDataDao() {
        return channelDao;
    }

    public GDProgramDataDao getGDProgramDataDao() {
        return programDao;
    }

}
