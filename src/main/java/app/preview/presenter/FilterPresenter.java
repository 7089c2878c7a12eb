package app.preview.presenter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.symerex.client.connect.core.epg.LiveFilter;

import app.epg.LiveFilterManager;

/**
 * The first row of the filtered live list: the name of the live filter in force.
 */
public class FilterPresenter extends RowPresenter {

    /** The row item: the filter manager whose active filter the row names. */
    public static class FilterItem extends Row {
        public final LiveFilterManager filterManager;

        public FilterItem(LiveFilterManager filterManager) {
            this.filterManager = filterManager;
        }

        /** The active filter's name, or an empty text when none is active. */
        public String getTitle() {
            LiveFilter filter = filterManager.getActiveFilter();
            return filter != null && filter.display_name != null ? filter.display_name : "";
        }
    }

    public FilterPresenter() {
        setHeaderPresenter(null);
        setSelectEffectEnabled(false);
    }

    @Override
    protected RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        TextView title = new TextView(parent.getContext());
        title.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        title.setTextSize(24f);
        title.setFocusable(false);
        return new RowPresenter.ViewHolder(title);
    }

    @Override
    protected void onBindRowViewHolder(RowPresenter.ViewHolder vh, Object item) {
        super.onBindRowViewHolder(vh, item);
        ((TextView) vh.view).setText(((FilterItem) item).getTitle());
    }

    @Override
    protected void onUnbindRowViewHolder(RowPresenter.ViewHolder vh) {
        ((TextView) vh.view).setText(null);
        super.onUnbindRowViewHolder(vh);
    }
}
