/*
 * Checks PagedAdapter's paging over a list of 45 integers. In limited mode getCount grows by one
 * page per increaseCount call and stops at the list size; in unlimited mode it is the whole list.
 * The anonymous subclass supplies only trivial getItem, getItemId and getView, so the base class's
 * counting is tested alone.
 */
package app.scroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PagedAdapterTest {

    private static PagedAdapter<Integer> adapter(int size, boolean limited) {
        List<Integer> items = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            items.add(i);
        }
        return new PagedAdapter<Integer>(RuntimeEnvironment.getApplication(), items, limited) {
            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return convertView;
            }
        };
    }

    @Test
    public void limitedAdapterExposesOnePageAtATimeUpToTheEnd() {
        PagedAdapter<Integer> paged = adapter(45, true);
        // The first page is 20 items, and needPrefetch is still false at that point.
        assertEquals(20, paged.getCount());
        assertFalse(paged.needPrefetch());

        paged.increaseCount();
        // One increase gives 40 of the 45 items, and needPrefetch turns true while the end is not
        // yet reached.
        assertEquals(40, paged.getCount());
        assertTrue(paged.needPrefetch());
        assertFalse(paged.reachedEnd());

        // A second increase would give 60, but the count is capped at the list size of 45, and
        // reachedEnd becomes true.
        paged.increaseCount();
        assertEquals(45, paged.getCount());
        assertTrue(paged.reachedEnd());
    }

    @Test
    public void unlimitedAdapterExposesEverything() {
        assertEquals(45, adapter(45, false).getCount());
    }
}
