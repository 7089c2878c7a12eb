package app.details.binders;

import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The views of a movie info module that {@link MovieInfoBinder} binds. The same holder shows
 * episodes through {@link EpisodeInfoBinder}: the episode name goes in the title view and the
 * inline player group is the info one.
 */
public interface InfoViewHolder extends EpisodeInfoView {

    ViewGroup getInfoInlinePlayerViewGroup();

    @Override
    default ViewGroup getInlinePlayerViewGroup() {
        return getInfoInlinePlayerViewGroup();
    }

    @Override
    default TextView getInfoEpisodeName() {
        return getInfoTitleView();
    }
}
