/*
 * Holds one page of content items, with a flag telling whether more can be loaded and the total
 * result count the service reported.
 */
package app.query;

import com.symerex.client.connect.core.datasources.ContentData;

import java.util.ArrayList;
import java.util.List;

public class ContentPage {

    public List<ContentData> items;
    public boolean moreData;
    public int totalResults;

    public ContentPage() {
        this(new ArrayList<>());
    }

    public ContentPage(List<ContentData> items) {
        this(items, false);
    }

    public ContentPage(List<ContentData> items, boolean moreData) {
        this(items, moreData, 0);
    }

    /**
     * Every shorter constructor chains here, defaulting to an empty ArrayList, moreData false and
     * total 0; the list is stored as given, not copied.
     */
    public ContentPage(List<ContentData> items, boolean moreData, int totalResults) {
        this.items = items;
        this.moreData = moreData;
        this.totalResults = totalResults;
    }

    public List<ContentData> getItems() {
        return items;
    }

    public int getTotalResults() {
        return totalResults;
    }

    public boolean hasMoreData() {
        return moreData;
    }

}
