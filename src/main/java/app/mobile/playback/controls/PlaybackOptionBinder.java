/*
 * Supplies list rows that each show one playable content item as a playback option.
 * createViewHolder inflates the row and caches its child views in PlaybackOptionViewHolder, which
 * exposes them through the PlaybackOptionView accessors. bind creates a fresh
 * PlaybackOptionPresenter for the activity, lets it fill the row, and wires the row click to that
 * presenter's startPlay with the same data and live-program flag. The live flag given to the
 * constructor becomes each presenter's allowLive setting.
 */
package app.mobile.playback.controls;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.symerex.client.connect.core.datasources.ContentData;
import com.windstream.tv.platform.R;

import f.f.a.c.b.fullbleed.PlaybackOptionView;
import app.datasource2.DecoratorChain;
import app.ui.module.ModuleDefaults;
import app.ui.module.ModulePresenter;

/**
 * A UI module (RecyclerView.ViewHolder/Presenter pair) for presenting a content data optional to play.
 */
public class PlaybackOptionBinder implements ModulePresenter<ContentData, PlaybackOptionBinder.PlaybackOptionViewHolder> {

    /**
     * Forwarded as allowLive to every presenter that bind creates.
     */
    public boolean live;

    public PlaybackOptionBinder(boolean live) {
        this.live = live;
    }

    @Override
    public PlaybackOptionViewHolder createViewHolder(ViewGroup parent) {
        // The row view comes from the static createItemView of the base presenter class, and the
        // holder then finds its children by id.
        View itemView = f.f.a.c.b.fullbleed.PlaybackOptionPresenter.createItemView(parent);
        return new PlaybackOptionViewHolder(itemView);
    }

    @Override
    public void bind(ContentData data, PlaybackOptionViewHolder holder, Activity activity, DecoratorChain decoratorChain) {

        // Read once per bind and used both for binding and on click, so a click acts on the
        // live-program state seen when the row was bound.
        boolean represetsLiveProgram = data.representsLiveProgram();
        // Creates a new presenter on each bind. The listener below captures it together with the
        // data and replaces any listener from an earlier bind of a recycled row, so a click always
        // acts on the item bound last.
        PlaybackOptionPresenter playbackOptionPresenter = new PlaybackOptionPresenter(activity, live);
        playbackOptionPresenter.bind(holder, represetsLiveProgram, data);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playbackOptionPresenter.startPlay(data, represetsLiveProgram);
            }
        });
    }

    /**
     * Both settings defer to ModuleDefaults for this presenter.
     */
    @Override
    public boolean shouldSaveState() {
        return ModuleDefaults.shouldSaveState(this);
    }

    @Override
    public int getSpanCountResourceInt() {
        return ModuleDefaults.getSpanCountResourceInt(this);
    }

    /**
     * Attach and detach do nothing, because all row state is set in bind.
     */
    @Override
    public void onAttached(PlaybackOptionViewHolder holder) {

    }

    @Override
    public void onDetached(PlaybackOptionViewHolder holder) {

    }

    /**
     * The ViewHolder for a playback option. This class caches references to the views
     * this item needs to bind data.
     */
    public static class PlaybackOptionViewHolder extends RecyclerView.ViewHolder implements PlaybackOptionView {

        public TextView titleView;
        public TextView subtitleView;
        public TextView discontinuityView;
        public TextView startTimeView;
        public ProgressBar progressBar;
        public Button inHomeButton;
        public ImageButton playButton;
        public View separatorView;
        public ImageView logoView;
        public View contentLayout;
        public TextView ratingView;
        public TextView qualityView;

        /**
         * Each child view is looked up once here. findViewById yields null for any id missing from
         * the row layout, and the matching accessor then returns null.
         */
        public PlaybackOptionViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.playback_option_title);
            subtitleView = (TextView) itemView.findViewById(R.id.playback_option_subtitle);
            discontinuityView = (TextView) itemView.findViewById(R.id.discontinuity_recording_text);
            startTimeView = (TextView) itemView.findViewById(R.id.playback_option_start_time_text);
            progressBar = (ProgressBar) itemView.findViewById(R.id.playback_option_progressbar);
            inHomeButton = (Button) itemView.findViewById(R.id.playback_option_in_home);
            playButton = (ImageButton) itemView.findViewById(R.id.play_image_btn);
            separatorView = itemView.findViewById(R.id.separator);
            logoView = (ImageView) itemView.findViewById(R.id.asset_logo);
            contentLayout = itemView.findViewById(R.id.content_layout);
            ratingView = (TextView) itemView.findViewById(R.id.rating_indicator);
            qualityView = (TextView) itemView.findViewById(R.id.quality_indicator);
        }

        /**
         * These accessors return the cached views unchanged to code that works through
         * PlaybackOptionView.
         */
        @Override
        public TextView title() {
            return titleView;
        }

        @Override
        public TextView subtitle() {
            return subtitleView;
        }


        @Override
        public TextView rating() {
            return ratingView;
        }

        @Override
        public TextView quality() {
            return qualityView;
        }

        @Override
        public ProgressBar progressBar() {
            return progressBar;
        }

        @Override
        public ImageButton playBtn() {
            return playButton;
        }

        @Override
        public Button inHomeBtn() {
            return inHomeButton;
        }

        @Override
        public ImageView logo() {
            return logoView;
        }

        @Override
        public TextView startTime() {
            return startTimeView;
        }

        @Override
        public TextView discontinuityText() {
            return discontinuityView;
        }

        @Override
        public View separator() {
            return separatorView;
        }

        @Override
        public View contentLayout() {
            return contentLayout;
        }
    }
}
