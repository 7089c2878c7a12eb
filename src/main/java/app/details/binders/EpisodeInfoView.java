/*
 * Lists the views an episode info module exposes. It adds title, metadata, episode name, images,
 * player slot, progress bar and network logo to the shared description views.
 */
package app.details.binders;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The views of an episode info module that {@link EpisodeInfoBinder} binds.
 */
public interface EpisodeInfoView extends InfoLayoutView {

    TextView getInfoTitleView();

    TextView getInfoMetadataView();

    TextView getInfoEpisodeName();

    ViewGroup getInlinePlayerViewGroup();

    ImageView getInfoLandscapeImageView();

    ImageView getInfoPosterImageView();

    /**
     * These are plain int sizes for the poster image, not views.
     */
    int getInfoPosterImageWidth();

    int getInfoPosterImageHeight();

    ProgressBar getInfoProgressBarView();

    ImageView getNetworkLogo();
}
