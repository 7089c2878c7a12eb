/*
 * An on-demand search source whose default request asks for VOD entries in clip or feature format
 * within the tv, news and sports categories. Results are sorted by availability start, newest
 * first, then by name ascending; paging and filtering come from SearchDataSource.
 */
package app.datasource;

import com.symerex.client.connect.core.ondemand.SearchRequest;

public class ClipDataSource extends SearchDataSource {

    public ClipDataSource() {
        super(Type.CLIP);
    }

    @Override
    public SearchRequest createRequestData() {
        return new SearchRequest()
            .ofType(SearchRequest.RefType.VOD)
            .addQuery("em_format_ssi", "clip,feature")
            .addQuery("category", "tv,news,sports")
            .sortBy("start_of_availability,name", "desc,asc");
    }
}
