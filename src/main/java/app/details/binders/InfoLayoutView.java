package app.details.binders;

import android.view.View;
import android.widget.TextView;

/**
 * The description and cast views that {@link DetailTextLayout} sizes.
 */
public interface InfoLayoutView {

    View getInfoDescriptionArea();

    TextView getInfoDescriptionView();

    TextView getInfoCastCrewView();

    TextView getInfoSeeMoreView();
}
