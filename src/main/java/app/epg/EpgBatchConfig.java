/*
 * Holds batch sizing settings for EPG fetching, read once from the client configuration's
 * "epg_config" object and shared through a lazily created instance. The derived batch length and
 * the fixed request window are assigned after the read, so they get values even when the read
 * fails.
 */
package app.epg;

import app.core.ProviderFacade;
import app.logging.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A helper class to encapsulate config details.
 */
public final class EpgBatchConfig {
    public static final String TAG = "w0";

    public static final String DATABASE_NAME = "guide-greendao-db";

    public int channelsInBatch = 10; //number of channels to fetch when requesting an EPG batch
    public int hoursInBatch =  8;    //hours to fetch when requesting an EPG batch
    public int requestWindowOffset = 0;

    // Epg fetching window.
    public long maxEpgSeconds = 604800L;

    // Window size for each Epg query.
    public final long requestWindowSeconds;

    //calculated duration of one batch
    public final long batchDurationSeconds;

    public static EpgBatchConfig sharedInstance = null;

    public EpgBatchConfig(){
        // A JSONException is only logged; fields read before the failing key keep their new values
        // and the rest keep their defaults, so a missing hours key leaves hoursInBatch at 8.
        try {
            JSONObject epgConfig = ProviderFacade.getClientConfig().getJSONObject("epg_config");
            channelsInBatch = (epgConfig.getInt("channels_in_batch_request"));
            hoursInBatch = (epgConfig.getInt("hours_in_batch_request"));
            maxEpgSeconds =  EpgConfig.getEpgMaxDays() * 86400;
        } catch (JSONException e) {
            AppLogger.getLog().w(TAG,"Exception while loading EpgConfig from Client Config : {}" , e);
        }
        // With the default of 8 hours this gives 8 * 2 * 3600 = 57600 seconds.
        batchDurationSeconds = hoursInBatch * 2 * 3600;
        requestWindowSeconds = 7200L;
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static EpgBatchConfig getInstance(){
        if(sharedInstance == null)
            sharedInstance = new EpgBatchConfig();
        return sharedInstance;
    }

    public int getChannelsInBatch() {
        return channelsInBatch;
    }

    public long getRequestWindowSeconds() {
        return requestWindowSeconds;
    }

    public long getBatchDurationSeconds() {
        return batchDurationSeconds;
    }

    public int getHoursInBatch() {
        return hoursInBatch;
    }

    public int getFetchOffset(){
        return requestWindowOffset;
    }


    public long getFullEpgDuration() {
        return maxEpgSeconds;
    }

    public String getDatabaseName() {
        return DATABASE_NAME;
    }


}
