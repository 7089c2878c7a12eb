package app.details.binders;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of a series info module that {@link SeriesInfoBinder} binds.
 */
public interface InfoModuleView extends InfoLayoutView {

    TextView getInfoTitleView();

    TextView getGeneralInfoView();

    ImageView getInfoLandscapeImageView();

    ImageView getInfoPosterImageView();

    int getInfoPosterImageWidth();

    int getInfoPosterImageHeight();

    ImageView getNetworkLogo();
}
