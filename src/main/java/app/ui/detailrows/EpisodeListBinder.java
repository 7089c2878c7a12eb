/*
 * Renders each EpisodeInfo payload as a list row with a thumbnail, a primary text line built from
 * an episode number and the title, and debug badges. createViewHolder inflates the row layout,
 * bind fills it, and row clicks go to the listener given to registerActionListener. That method
 * returns this so it can be chained after construction. The attach and detach hooks do nothing.
 */
package app.ui.detailrows;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.presenters.BadgeView;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;
import com.windstream.tv.platform.R;

import app.content.catalog.ImageLoader;
import app.content.mapping.BadgePresenter;
import app.content.model.EpisodeInfo;
import app.datasource2.DecoratorChain;
import app.ui.module.DetailsActionListener;
import app.ui.module.ModuleDefaults;
import app.ui.module.ModulePresenter;
import app.util.StringUtils;

/**
 * Binds episode list items to {@link EpisodeListViewHolder} widget.
 */
public class EpisodeListBinder implements ModulePresenter<EpisodeInfo, EpisodeListBinder.EpisodeListViewHolder> {
    /**
     * Holds the views of an episode list item.
     */
    public static class EpisodeListViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView thumb;
        public TextView primaryMetadata;
        public BadgeView badgeView;

        public EpisodeListViewHolder(View itemView) {
            super(itemView);

            thumb = itemView.findViewById(R.id.episode_thumb);
            primaryMetadata = itemView.findViewById(R.id.episode_primary_metadata);
            badgeView = itemView.findViewById(R.id.badge_view);
        }

        public BadgeView getBadgeView() {
            return badgeView;
        }

        public SimpleDraweeView getThumb() {
            return thumb;
        }

        public TextView getPrimaryMetadata() {
            return primaryMetadata;
        }
    }

    public DetailsActionListener listener;

    /**
     * May be called before or after binding, because the click handler reads this field only when
     * a click happens.
     */
    public EpisodeListBinder registerActionListener(DetailsActionListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public EpisodeListViewHolder createViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.episode_list_item, parent, false);
        return new EpisodeListViewHolder(itemView);
    }

    @Override
    public void bind(EpisodeInfo payload, EpisodeListViewHolder vh, Activity activity,
                     DecoratorChain decoratorChain) {
        loadThumbnail(vh, payload);

        // Null when the payload has no episode, which also skips the number parsing below.
        String season_and_episode = payload.getEpisode() != null
                ? TokenTranslationMaps.formatContentData("season_and_episode", payload.getEpisode()) : null;
        String episodeNumber = null;
        if (StringUtils.isValid(season_and_episode)) {
            // Only a value with exactly one colon yields a number. The text after the colon loses
            // its first two characters, so "ab:cd12" gives "12"; any other value leaves
            // episodeNumber null.
            String [] chunks = season_and_episode.split(":");
            if (chunks.length == 2) {
                episodeNumber = chunks[1].substring(2);
            }
        }
        String title = payload.getEpisode() != null ? payload.getEpisode().getTitle() : null;
        // With a number the line reads, for example, "12. " followed by the title; otherwise the
        // title alone is shown.
        if (StringUtils.isValid(episodeNumber)) {
            vh.getPrimaryMetadata().setText(new StringBuilder().append(episodeNumber).append(". ")
                    .append(title).toString());
        } else {
            vh.getPrimaryMetadata().setText(title);
        }

        //set on click listener
        vh.itemView.setOnClickListener(v -> {
            // Copied to a local and null-checked at click time, so clicks that arrive before a
            // listener is registered are ignored.
            DetailsActionListener actionListener = listener;
            if (actionListener != null) {
                actionListener.onItemClicked(2, payload.getEpisode());
            }
        });
        // Receives payload.getEpisode() as it is, which can be null here.
        BadgePresenter.Companion.bindDebugBadges(payload.getEpisode(), vh.getBadgeView());
    }

    @Override
    public boolean shouldSaveState() {
        return ModuleDefaults.shouldSaveState(this);
    }

    @Override
    public int getSpanCountResourceInt() {
        return ModuleDefaults.getSpanCountResourceInt(this);
    }

    @Override
    public void onAttached(EpisodeListViewHolder vh) {
        // Do nothing.
    }

    @Override
    public void onDetached(EpisodeListViewHolder vh) {
        // Do nothing.
    }

    /**
     * No image is requested when the payload has no episode. Otherwise the ImageLoader builder
     * loads the episode's image into the drawee view with size option 2.
     */
    private void loadThumbnail(EpisodeListViewHolder vh, EpisodeInfo item) {
        SimpleDraweeView thumb = vh.getThumb();
        ContentData contentData = item.getEpisode();

        if (contentData != null) {
            new ImageLoader.Builder(thumb)
                    .source(contentData)
                    .size(2)
                    .load();
        }
    }
}
