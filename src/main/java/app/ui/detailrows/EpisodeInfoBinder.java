/*
 * Presents an EpisodeInfo payload as the episode info module. createViewHolder inflates the layout
 * into an EpisodeInfoViewHolder, and bind stores that holder and the activity as the action
 * listener before bindData fills it. bindData delegates content binding to
 * app.details.binders.EpisodeInfoBinder, lets the RecordingScreenFactory set up the record button,
 * wires click handlers that forward to the listener, and then reports that the views are ready.
 * onDetached releases the holder's Rx subscription and pre-draw listener when they are set.
 */
package app.ui.detailrows;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.symerex.client.connect.core.datasources.ContentData;
import com.windstream.tv.platform.R;

import androidx.annotation.NonNull;

import app.content.model.EpisodeInfo;
import app.datasource2.DecoratorChain;
import app.details.binders.EpisodeInfoView;
import app.media.PlayableContent;
import app.recording.ui.RecordingScreenFactory;
import app.ui.module.DetailsActionListener;
import app.ui.module.ModuleDefaults;
import app.ui.module.ModulePresenter;

import rx.Subscription;

/**
 * Binds the {@link EpisodeInfo} model to the episode info module views.
 */
public class EpisodeInfoBinder implements ModulePresenter<EpisodeInfo, EpisodeInfoBinder.EpisodeInfoViewHolder> {
    /**
     * Holds the views of the episode info module.
     */
    public static class EpisodeInfoViewHolder extends RecyclerView.ViewHolder implements EpisodeInfoView {
        /**
         * onDetached unsubscribes this and resets it to null, so a detached holder no longer
         * refers to it.
         */
        public Subscription subscription;
        public View descriptionArea;
        public TextView description;
        public TextView metadata;
        public TextView episodeTitle;
        public TextView moduleTitle;
        public ProgressBar progressBar;
        public ImageView landscapeImage, posterImage, networkLogo;
        public TextView placeholderText;
        public int posterWidth, posterHeight;
        public Context context;
        public TextView seeMoreView;
        public Button playButton, recordButton;
        /**
         * onDetached removes this listener from descriptionArea's ViewTreeObserver when it is
         * non-null.
         */
        public ViewTreeObserver.OnPreDrawListener preDrawListener;

        /**
         * Poster width and height are read once from integer resources rather than measured from
         * the image views, so they are available before any layout pass.
         */
        public EpisodeInfoViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            networkLogo = itemView.findViewById(R.id.img_network_logo);
            moduleTitle = itemView.findViewById(R.id.info_module_title);
            episodeTitle = itemView.findViewById(R.id.episode_title);
            metadata = itemView.findViewById(R.id.episode_metadata);
            descriptionArea = itemView.findViewById(R.id.info_module_description_area);
            description = itemView.findViewById(R.id.info_module_description);
            seeMoreView = itemView.findViewById(R.id.info_module_see_more);
            progressBar = itemView.findViewById(R.id.info_module_progressbar);
            recordButton = itemView.findViewById(R.id.btn_record);
            playButton = itemView.findViewById(R.id.btn_play);
            landscapeImage = itemView.findViewById(R.id.primary_detail_image);
            posterImage = itemView.findViewById(R.id.info_module_poster_image);
            placeholderText = new TextView(itemView.getContext());
            placeholderText.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            Resources resources = itemView.getResources();
            posterWidth = resources.getInteger(R.integer.poster_image_width);
            posterHeight = resources.getInteger(R.integer.poster_image_height);
        }

        /**
         * Prefers the landscape image: when both images are visible the landscape one is returned,
         * and null is returned when neither is VISIBLE, since INVISIBLE and GONE both count as
         * hidden.
         */
        public ImageView getPrimaryImageView() {
            if(landscapeImage.getVisibility() == View.VISIBLE){
                return landscapeImage;
            } else if(posterImage.getVisibility() == View.VISIBLE){
                return posterImage;
            }
            return null;
        }

        @Override
        public View getInfoDescriptionArea() {
            return descriptionArea;
        }

        @Override
        public TextView getInfoDescriptionView() {
            return description;
        }

        /**
         * Always returns null, as does getInlinePlayerViewGroup below: the constructor looks up no
         * cast/crew view or inline player for this holder.
         */
        @Override
        public TextView getInfoCastCrewView() {
            return null;
        }

        @Override
        public TextView getInfoTitleView() {
            return moduleTitle;
        }

        @Override
        public TextView getInfoMetadataView() {
            return metadata;
        }

        @Override
        public ViewGroup getInlinePlayerViewGroup() {
            return null;
        }

        @Override
        public ImageView getInfoLandscapeImageView() {
            return landscapeImage;
        }

        @Override
        public ImageView getInfoPosterImageView() {
            return posterImage;
        }

        @Override
        public int getInfoPosterImageWidth() {
            return posterWidth;
        }

        @Override
        public int getInfoPosterImageHeight() {
            return posterHeight;
        }

        @Override
        public ProgressBar getInfoProgressBarView() {
            return progressBar;
        }

        @Override
        public TextView getInfoSeeMoreView() {
            return seeMoreView;
        }

        @Override
        public ImageView getNetworkLogo() {
            return networkLogo;
        }

        @Override
        public TextView getInfoEpisodeName() {
            return episodeTitle;
        }
    }

    public DetailsActionListener listener;
    public app.details.binders.EpisodeInfoBinder infoBinder;
    public EpisodeInfoViewHolder viewHolder;
    public RecordingScreenFactory viewFactory;

    public EpisodeInfoBinder(@NonNull RecordingScreenFactory viewFactory) {
        infoBinder = new app.details.binders.EpisodeInfoBinder();
        this.viewFactory = viewFactory;
    }

    /**
     * The activity must implement DetailsActionListener, otherwise the cast throws
     * ClassCastException. The holder is stored before bindData runs because bindData reads the
     * stored field rather than a parameter.
     */
    @Override
    public void bind(EpisodeInfo payload, EpisodeInfoViewHolder vh, Activity activity, DecoratorChain decoratorChain) {
        setViewHolder(vh);
        listener = (DetailsActionListener) activity;

        bindData(payload);
    }

    private void setViewHolder(EpisodeInfoViewHolder vh) {
        this.viewHolder = vh;
    }

    @Override
    public EpisodeInfoViewHolder createViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.episode_info, parent, false);
        return new EpisodeInfoViewHolder(itemView);
    }

    @Override
    public void onDetached(EpisodeInfoViewHolder vh) {
        // Setting the field to null after unsubscribing means a second detach of the same holder
        // skips this block.
        if (vh.subscription != null) {
            vh.subscription.unsubscribe();
            vh.subscription = null;
        }

        // Removes the listener from descriptionArea's current observer only when one was set on
        // this holder.
        if (vh.preDrawListener != null) {
            vh.descriptionArea.getViewTreeObserver().removeOnPreDrawListener(vh.preDrawListener);
        }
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
    public void onAttached(EpisodeInfoViewHolder vh) {
    }

    /**
     * Needs bind to have run first, since it reads both the viewHolder and listener fields.
     * onInfoModuleViewsReady is called last, so the listener sees the module with its content,
     * record button and click handlers already in place.
     */
    public void bindData(EpisodeInfo payload) {
        ContentData episode;
        episode = payload.getEpisode();
        infoBinder.bindInfoView(viewHolder, payload);
        viewFactory.bindView(viewHolder.recordButton, episode, 1);
        bindClickActions(viewHolder, episode);
        listener.onInfoModuleViewsReady();
    }

    /**
     * Returns the holder from the most recent bind, or null before any bind; each bind overwrites
     * it, so earlier holders are not tracked.
     */
    public EpisodeInfoViewHolder getInfoModuleVH() {
        return viewHolder;
    }

    /**
     * The numeric codes and the episode are passed to onItemClicked unchanged, and the title click
     * sends no content. The play button is shown only when PlayableContent reports in-home
     * playable content; otherwise it is GONE and takes no space.
     */
    private void bindClickActions(EpisodeInfoViewHolder vh,ContentData episode) {
        vh.moduleTitle.setOnClickListener(v -> listener.onItemClicked(1, null));
        vh.seeMoreView.setOnClickListener(v ->  listener.onItemClicked(4, episode));
        vh.playButton.setVisibility(PlayableContent.hasInHomePlayableContent(episode) ? View.VISIBLE : View.GONE);
        vh.playButton.setOnClickListener(v -> listener.onItemClicked(5, episode));
    }
}
