/*
 * Presents a MovieInfo payload as the movie info module. createViewHolder inflates the layout into
 * a MovieInfoViewHolder. bind stores the holder, casts the activity to the action listener and
 * delegates content binding to app.details.binders.MovieInfoBinder. It then has the
 * RecordingScreenFactory set up the record button with a status callback and wires click handlers
 * that forward to the listener. onDetached only removes the holder's pre-draw listener.
 */
package movie.detail;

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

import app.content.model.MovieInfo;
import app.datasource2.DecoratorChain;
import app.details.binders.InfoViewHolder;
import app.media.PlayableContent;
import app.recording.loader.RecordingStatusListener;
import app.recording.ui.RecordingScreenFactory;
import app.ui.module.DetailsActionListener;
import app.ui.module.ModuleDefaults;
import app.ui.module.ModulePresenter;

/**
 * Binds the {@link MovieInfo} model to the movie info module views.
 */
public class MovieInfoBinder implements ModulePresenter<MovieInfo, MovieInfoBinder.MovieInfoViewHolder> {
    /**
     * Looks up each widget of the movie info layout once and returns it through the InfoViewHolder
     * getters; the inline player getter always returns null.
     */
    public static class MovieInfoViewHolder extends RecyclerView.ViewHolder implements InfoViewHolder {
        public View descriptionArea;
        public TextView description, castCrew, metadata, infoTitle, seeMoreView;
        public ImageView landscapeImage, posterImage, networkLogo;
        public TextView placeholderText;
        public Button recordButton, playButton;
        public ProgressBar progressBar;
        public int posterWidth, posterHeight;
        public Context context;
        /**
         * onDetached removes this from descriptionArea's ViewTreeObserver when it is non-null.
         */
        public ViewTreeObserver.OnPreDrawListener preDrawListener;

        /**
         * Poster width and height come from integer resources, not from the measured image views.
         */
        public MovieInfoViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            networkLogo = (ImageView) itemView.findViewById(R.id.img_network_logo);
            infoTitle = (TextView) itemView.findViewById(R.id.movie_title);
            metadata = (TextView) itemView.findViewById(R.id.movie_metadata);
            descriptionArea = itemView.findViewById(R.id.movie_description_area);
            description = (TextView) itemView.findViewById(R.id.info_module_description);
            castCrew = (TextView) itemView.findViewById(R.id.info_module_crew);
            recordButton = (Button) itemView.findViewById(R.id.btn_record);
            playButton = (Button) itemView.findViewById(R.id.btn_play);
            progressBar = (ProgressBar) itemView.findViewById(R.id.info_module_progressbar);
            seeMoreView = (TextView) itemView.findViewById(R.id.info_module_see_more);
            landscapeImage = (ImageView) itemView.findViewById(R.id.primary_detail_image);
            posterImage = (ImageView) itemView.findViewById(R.id.info_module_poster_image);

            placeholderText = new TextView(itemView.getContext());
            placeholderText.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            Resources resources = itemView.getResources();
            posterWidth = resources.getInteger(R.integer.poster_image_width);
            posterHeight = resources.getInteger(R.integer.poster_image_height);
        }

        /**
         * Landscape wins when both images are visible, and null is returned when neither is
         * VISIBLE, since INVISIBLE and GONE both count as hidden.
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

        @Override
        public TextView getInfoCastCrewView() {
            return castCrew;
        }

        @Override
        public TextView getInfoTitleView() {
            return infoTitle;
        }

        @Override
        public TextView getInfoMetadataView() {
            return metadata;
        }

        /**
         * Always returns null, because the constructor looks up no inline player view group for
         * this holder.
         */
        @Override
        public ViewGroup getInfoInlinePlayerViewGroup() {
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

    }

    public RecordingScreenFactory viewFactory;
    public app.details.binders.MovieInfoBinder infoBinder;
    /**
     * Holds only the most recently bound holder; getInfoModuleVH returns it, or null before the
     * first bind.
     */
    public MovieInfoViewHolder infoModuleViewHolder;
    public DetailsActionListener listener;

    public MovieInfoBinder(@NonNull RecordingScreenFactory viewFactory) {
        infoBinder = new app.details.binders.MovieInfoBinder();
        this.viewFactory = viewFactory;
    }

    /**
     * The activity must implement DetailsActionListener, otherwise the cast throws
     * ClassCastException. The movie is read once from the payload and captured by both the status
     * callback and the direct click binding.
     */
    @Override
    public void bind(MovieInfo payload, MovieInfoViewHolder vh, Activity activity, DecoratorChain decoratorChain) {
        ContentData movie = payload.getMovie();
        infoModuleViewHolder = vh;
        listener = (DetailsActionListener) activity;

        infoBinder.bindInfoView(vh, payload);

        // When the factory reports the movie as recordable, the click actions are bound again for
        // the same holder and movie. This replaces the listeners with equivalent ones and
        // recomputes the play button's visibility.
        RecordingStatusListener recordingStatusListener = (isRecordable, data) -> {
            if(isRecordable) {
                bindClickActions(vh, movie);
            }
        };
        viewFactory.bindView(vh.recordButton, movie, 1, recordingStatusListener);

        // Bound here regardless of recording status, so the See More and Play handlers are set
        // even if the callback never reports the movie as recordable.
        bindClickActions(vh, movie);

        // Called last, after the record button and click handlers are set, so the listener sees a
        // fully wired module.
        listener.onInfoModuleViewsReady();
    }

    @Override
    public MovieInfoViewHolder createViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.movie_info, parent, false);
        return new MovieInfoViewHolder(itemView);
    }

    @Override
    public void onDetached(MovieInfoViewHolder vh) {
        // Unlike the episode presenter, this holder has no Rx subscription to release, so only the
        // pre-draw listener is removed.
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
    public void onAttached(MovieInfoViewHolder vh) {
    }

    public MovieInfoViewHolder getInfoModuleVH() {
        return infoModuleViewHolder;
    }

    /**
     * Codes 4 and 5 are passed to onItemClicked unchanged, together with the movie. The play
     * button is GONE unless PlayableContent reports in-home playable content.
     */
    private void bindClickActions(MovieInfoViewHolder vh,ContentData movie) {
        vh.seeMoreView.setOnClickListener(v ->  listener.onItemClicked(4, movie));
        vh.playButton.setVisibility(PlayableContent.hasInHomePlayableContent(movie) ? View.VISIBLE : View.GONE);
        vh.playButton.setOnClickListener(v -> listener.onItemClicked(5, movie));
    }
}
