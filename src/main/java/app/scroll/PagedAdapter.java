package app.scroll;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base adapter for paged list
 *
 * Provides logic to support limited adapter contents. When limited, only an initial
 * chunk of the data is exposed and more is added each time the count is increased.
 *
 * @param <T> item type
 */
public abstract class PagedAdapter<T> extends BaseAdapter {
    /**
     * How big should be a chunk of data
     */
    private static final int PAGE_SIZE = 20;

    public Context context;
    public List<T> items;
    public int loadedCount;
    public boolean limited;

    /**
     * Creates new instance
     * @param context context to access resources
     * @param items data set
     * @param limited whether or not adapter should be limited
     */
    public PagedAdapter(Context context, List<T> items, boolean limited){
        this.context = context;
        this.items = items;
        this.limited = limited;

        resetCount();
    }

    public Context getContext(){
        return context;
    }

    @Override
    public int getCount() {
        // When limited, only the first loadedCount items are exposed; null items count as 0.
        return items == null ? 0 : (limited ? loadedCount : items.size());
    }

    /**
     * Indicates that adapter needs to show more items
     */
    public void increaseCount(){
        // Never grows past the list size. For example, with 45 items and 40 loaded, only 5 are
        // added. Requires non-null items.
        loadedCount += Math.min(items.size() - loadedCount, PAGE_SIZE);
    }

    /**
     * Indicates whether or not adapter is close to reach end of visible data
     * and needs to be prefetched/primed with more data
     *
     * @return true if adapter requires data prefetch
     */
    public boolean needPrefetch(){
        // True once 20 or fewer items remain unexposed. With 45 items, 20 loaded leaves 25 (false)
        // and 40 loaded leaves 5 (true).
        return (items.size() - (loadedCount)) <= PAGE_SIZE;
    }

    /**
     * Indicates whether adapter reached end of its data set
     *
     * @return true if all adapter data is loaded
     */
    public boolean reachedEnd(){
        return items.size() == loadedCount;
    }

    /**
     * Resets adapter to default state with only initially allowed items visible
     */
    public void resetCount(){
        // Exposes at most one page initially; null items give 0.
        loadedCount = items == null ? 0 : Math.min(PAGE_SIZE, items.size());
    }
}
