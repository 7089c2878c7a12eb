/*
 * Lets a GridView show extra views after the adapter's items. Views passed to addFooterView are
 * collected in a list, and setAdapter wraps the given adapter in FooterAdapter. The wrapper
 * reports the item count plus the footer count and serves the positions past the items from the
 * footer list. It relays the inner adapter's change notices, so the grid updates when the items
 * change. If the footer list is still empty when setAdapter runs, the adapter is passed on
 * unwrapped and no footers appear.
 */
package com.symerex.client.connect.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView that can end with footer views (such as a progress bar while the next page loads):
 * each footer takes the cells after the adapter's items.
 */
public class CustomGridView extends GridView {

    private final List<View> footers = new ArrayList<>();

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds a footer; call before {@link #setAdapter}. */
    public void addFooterView(View footer) {
        footers.add(footer);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter is passed through unwrapped, because the wrapper's constructor registers
        // an observer on the adapter it is given.
        super.setAdapter(footers.isEmpty() || adapter == null ? adapter : new FooterAdapter(adapter));
    }

    private final class FooterAdapter extends android.widget.BaseAdapter implements WrapperListAdapter {
        private final ListAdapter items;

        FooterAdapter(ListAdapter items) {
            this.items = items;
            // The grid observes only the wrapper, so the inner adapter's change and invalidate
            // notices are passed on. Without this relay the grid would keep stale counts and
            // views.
            items.registerDataSetObserver(new android.database.DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return items;
        }

        @Override
        public int getCount() {
            // Footers follow the items. For example, 10 items and 2 footers give a count of 12,
            // and positions 10 and 11 are footers 0 and 1.
            return items.getCount() + footers.size();
        }

        @Override
        public Object getItem(int position) {
            return position < items.getCount() ? items.getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position < items.getCount() ? items.getItemId(position) : -1;
        }

        @Override
        public int getViewTypeCount() {
            // One view type is added to the inner adapter's types to account for the footer
            // positions.
            return items.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // IGNORE_ITEM_VIEW_TYPE keeps the grid from recycling a footer into an item position
            // or the reverse. For footers, getItem also returns null and getItemId returns -1.
            return position < items.getCount() ? items.getItemViewType(position) : IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Footer positions ignore convertView and return the same footer view each time.
            return position < items.getCount()
                    ? items.getView(position, convertView, parent)
                    : footers.get(position - items.getCount());
        }
    }
}
