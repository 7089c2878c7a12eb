/*
 * On-demand music listing: VOD items in the music category, sorted by popularity, then
 * availability start (both descending), then name (ascending).
 */
package app.datasource;

import com.symerex.client.connect.core.ondemand.SearchRequest;

public class MusicSource extends SearchDataSource {

    public MusicSource() {
        super(Type.MUSIC);
    }

    @Override
    public SearchRequest createRequestData() {
        return new SearchRequest()
                .ofType(SearchRequest.RefType.VOD)
                .addQuery("category", "music")
                .sortBy("ott_popularity,start_of_availability,name",
                        "desc,desc,asc");
    }
}
