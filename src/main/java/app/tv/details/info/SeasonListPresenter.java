/*
 * Binds season names into a list of text headers and styles each one from two answers given by a
 * SeasonSelectionHelper: whether the season is the current one, and whether there is only one
 * season. A helper must be set with setViewHelper before any bind, because onBindViewHolder calls
 * it unconditionally. The click listener is optional and is checked at click time. Clicking a
 * header passes the season's raw name, not the displayed title, to the ItemSelectionListener.
 * Styling is layered in a fixed order: selection state, then playable-episode colours, then the
 * underline.
 */
package app.tv.details.info;

import android.content.res.Resources;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symerex.client.connect.core.ui.AnimatedTextView;

import androidx.leanback.widget.Presenter;

import app.dictionary.ClientDictionary;
import app.playback.AppResources.CardStyleRes;
import app.playback.AppResources.ColorRes;
import app.playback.AppResources.LayoutRes;
import app.playback.AppResources.Strings;
import app.playback.AppResources.ViewIds;
import app.tilelist.model.SeasonModel;

public class SeasonListPresenter extends Presenter {

    /**
     * Queried on every bind; isCurrentlySelectedSeason receives the raw season name, before any
     * prefix is added for display.
     */
    public interface SeasonSelectionHelper {
        boolean isCurrentlySelectedSeason(String seasonName);

        boolean hasOnlyOneSeason();
    }

    public static class ViewHolder extends Presenter.ViewHolder {
        public static AnimatedTextView getTitleView(ViewHolder holder) {
            return holder.titleView;
        }

        public AnimatedTextView titleView;

        public ViewHolder(View view) {
            super(view);
            this.titleView = (AnimatedTextView) view.findViewById(ViewIds.txt_header_title);
        }
    }

    public ClientDictionary dictionary;
    public SeasonSelectionHelper selectionHelper;
    public ItemSelectionListener itemSelectedListener;

    public SeasonListPresenter(ClientDictionary dictionary) {
        this.dictionary = dictionary;
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(LayoutRes.tv_text_headers_list_row_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder vh, Object item) {
        final ViewHolder holder = ((ViewHolder) vh);
        final Resources resources = holder.view.getResources();
        final SeasonModel season = (SeasonModel) item;

        String titleString = season.getName();
        // Purely numeric names get the dictionary's season text in front, so "2" is shown as that
        // text followed by " 2"; other names are shown unchanged.
        if (TextUtils.isDigitsOnly(titleString)) {
            titleString = dictionary.getString(Strings.season_full_text) + " " + titleString;
        }

        ViewHolder.getTitleView(holder).setText(titleString);

        boolean currentlySelectedSeason = selectionHelper.isCurrentlySelectedSeason(season.getName());

        // With a single season the header is made non-focusable and gets no click listener, so it
        // cannot be chosen.
        if (selectionHelper.hasOnlyOneSeason()) {
            ViewHolder.getTitleView(holder).setFocusable(false);
            ViewHolder.getTitleView(holder).setTextColor(
                    resources.getColor(ColorRes.non_selected_text_color_normal_state));
        } else {
            int colorId;
            if (currentlySelectedSeason) {
                colorId = ColorRes.tv_white;
            } else {
                colorId = ColorRes.non_selected_text_color_normal_state;
            }

            // The focused-state colour is the same for every season; the current season uses white
            // for the other two states, and every other season uses the normal non-selected
            // colour.
            ViewHolder.getTitleView(holder).setCustomColor(
                    ColorRes.non_selected_text_color_focused_state, colorId, colorId);
            ViewHolder.getTitleView(holder).setSelected(currentlySelectedSeason);

            ViewHolder.getTitleView(holder).setOnClickListener(v -> {
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(season.getName());
                }
            });

            // The text appearance is applied after the custom colours, so the header style
            // resource is laid on top of them.
            ViewHolder.getTitleView(holder).setTextAppearance(
                    holder.view.getContext(), CardStyleRes.TextHeaderTitleStyle);
        }

        // This runs after the branch above, so these colours replace the text colour set there:
        // seasons with playable episodes show white and the rest a dimmer season colour, including
        // when unfocused.
        if (season.getHasPlayableEpisodes()) {
            ViewHolder.getTitleView(holder).setTextColor(resources.getColor(ColorRes.tv_white));
            ViewHolder.getTitleView(holder).setUnFocusedTextColor(resources.getColor(ColorRes.tv_white));
        } else {
            ViewHolder.getTitleView(holder).setTextColor(resources.getColor(
                    ColorRes.non_selected_text_color_normal_state_seasons));
            ViewHolder.getTitleView(holder).setUnFocusedTextColor(resources.getColor(
                    ColorRes.non_selected_text_color_normal_state_seasons));
        }

        // The underline flag is cleared explicitly as well as set, because a recycled view may
        // still carry the underline from a season that was current when it was last bound.
        if (currentlySelectedSeason) {
            ViewHolder.getTitleView(holder).setPaintFlags(ViewHolder.getTitleView(holder).getPaintFlags()
                    | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            ViewHolder.getTitleView(holder).setPaintFlags(ViewHolder.getTitleView(holder).getPaintFlags()
                    & (~Paint.UNDERLINE_TEXT_FLAG));
        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder vh) {}

    public void setOnItemSelectedListener(ItemSelectionListener listener) {
        itemSelectedListener = listener;
    }

    public void setViewHelper(SeasonSelectionHelper helper) {
        selectionHelper = helper;
    }
}
