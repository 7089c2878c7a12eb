/*
 * Carries a list of ids for one batched series or on-demand fetch, together with a cache time that
 * starts at the connector's default until setCacheTime changes it.
 */
package app.query;

import com.symerex.client.rest.MobiRestConnector;

import java.util.List;

public class InventoryIds {

    public String cacheTime;
    public List<String> ids;

    public InventoryIds(List<String> ids) {
        this.cacheTime = MobiRestConnector.CACHE_TIME_DEFAULT;
        this.ids = ids;
    }

    public void setCacheTime(String cacheTime) {
        this.cacheTime = cacheTime;
    }

    public List<String> getIds() {
        return ids;
    }

    public String getCacheTime() {
        return cacheTime;
    }
}
