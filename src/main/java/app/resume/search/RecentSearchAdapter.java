/*
 * Backs a list view of recent search strings: it holds a mutable list, inflates or reuses one row
 * layout per entry, and reports a tap on a row's text to the listener with that text. The list is
 * refilled in place through setItems, which then tells the view to redraw.
 */
package app.resume.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.playback.AppResources;

import java.util.List;

public class RecentSearchAdapter extends BaseAdapter
{
    public RecentSearchController.RecentItemListener listener;
    public List<String>                              items;

    public RecentSearchAdapter(RecentSearchController.RecentItemListener listener, List<String> items)
    {
        this.listener = listener;
        this.items = items;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        return false;
    }

    /**
     * Every row reports as disabled, so the list's own item selection and click handling are off
     * and taps reach only the TextView listener set in getView.
     */
    @Override
    public boolean isEnabled(int position)
    {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                                        .inflate(AppResources.LayoutResources.tv_search_recent_row, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(AppResources.IdResources.recent_search_row_text);
        textView.setText(items.get(position));
        textView.setOnClickListener(v -> listener.onRecentItemClicked(((TextView) v).getText().toString()));

        return convertView;
    }

    public void setItems(List<String> items)
    {
        // Clears before copying, so the argument must be a different list from this one; the
        // controller passes a fresh copy each time.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }
}
