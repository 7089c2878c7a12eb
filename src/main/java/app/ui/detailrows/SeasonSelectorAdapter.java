/*
 * Turns a list of SeasonModel entries into selectable season labels and highlights the row at
 * selectedIndex. setSelection records a new index and rebinds every row. onBindViewHolder derives
 * each label's text, typeface, underline, colour and width from its model and that index.
 */
package app.ui.detailrows;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.windstream.tv.platform.R;

import app.dictionary.ClientDictionary;
import app.tilelist.model.SeasonModel;

import java.util.List;

/**
 * Defines an adapter for the season selector list.
 */
public class SeasonSelectorAdapter extends RecyclerView.Adapter<SeasonSelectorAdapter.SeasonViewHolder> {
    /**
     * Holds the title view of a season item.
     */
    public class SeasonViewHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public SeasonViewHolder(View itemView) {
            super(itemView);

            title = (TextView)itemView.findViewById(R.id.season_item_title);
        }
    }

    /**
     * Both typefaces are created once and shared by all rows; bold and normal weights of the same
     * family tell the selected row apart.
     */
    public Typeface selectedTypeface;
    public Typeface normalTypeface;
    public List<SeasonModel> seasons;
    /**
     * Starts at 0, so the first season is styled as selected until setSelection is called; the
     * value is not checked against the list size.
     */
    public int selectedIndex = 0;
    public Context context;

    public SeasonSelectorAdapter(List<SeasonModel> seasons, Context context) {
        this.seasons = seasons;
        this.context = context;

        selectedTypeface = Typeface.create("sans-serif-light", Typeface.BOLD);
        normalTypeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    /**
     * Returns null for positions at or past the end of the list instead of throwing.
     */
    public String getItem(int position) {
        if (position < seasons.size()) {
            return seasons.get(position).getName();
        }

        return null;
    }

    @Override
    public int getItemCount() {
        return this.seasons.size();
    }

    public void setSelection(int position) {
        this.selectedIndex = position;

        // Rebinds all rows because both the previously selected row and the newly selected row
        // need new styling.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(SeasonViewHolder holder, int position) {
        String seasonTitle = seasons.get(position).getName();
        String allEpisodesTitle = ClientDictionary.getInstance().getString(R.string.all_episodes_title);
        // A season whose name matches the all-episodes string, ignoring case, is labelled with
        // that string alone. Other names get the season prefix, so a name "2" becomes the season
        // text, a space, then "2".
        boolean isAllEpisodes = allEpisodesTitle.equalsIgnoreCase(seasonTitle);

        String text = allEpisodesTitle;
        if(!isAllEpisodes) {
            text = ClientDictionary.getInstance().getString(R.string.season_full_text) + " " + seasons.get(position).getName();
        }
        holder.title.setText(text);

        // Both branches set the typeface and the underline flag explicitly, because recycled
        // holders would otherwise keep the previous row's style.
        if (position == selectedIndex) {
            holder.title.setTypeface(selectedTypeface);
            holder.title.setTextColor(context.getResources().getColor(R.color.selected_text_color_normal_state));
            holder.title.setPaintFlags(holder.title.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            holder.title.setTypeface(normalTypeface);
            holder.title.setTextColor(context.getResources().getColor(R.color.non_selected_text_color_normal_state));
            holder.title.setPaintFlags(holder.title.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
        }

        // Runs after the selection styling, so the final text colour is white or gray depending
        // only on whether the season has playable episodes.
        if (seasons.get(position).getHasPlayableEpisodes()) {
            holder.title.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.title.setTextColor(context.getResources().getColor(R.color.gray));
        }

        if(isAllEpisodes) {
            // Assumes the title's parent is a LinearLayout; only the all-episodes row is switched
            // to wrap-content width here.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)holder.title.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.title.setLayoutParams(layoutParams);
        }
    }

    @Override
    public SeasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.season_selector_item, parent, false);
        return new SeasonViewHolder(itemView);
    }
}
