package app.ui.detailrows;

import android.app.Activity;

import java.util.List;

import app.content.model.EpisodeInfo;

/**
 * A titled group of episodes shown as one row of the series page on tablets. Every episode of the
 * section is bound by the same binder.
 */
public class EpisodeSection {

    private final List<EpisodeInfo> episodes;
    private final String title;
    private final EpisodeListBinder binder;
    private final Activity activity;

    public EpisodeSection(List<EpisodeInfo> episodes, String title, EpisodeListBinder binder, Activity activity) {
        this.episodes = episodes;
        this.title = title;
        this.binder = binder;
        this.activity = activity;
    }

    public List<EpisodeInfo> getEpisodes() {
        return episodes;
    }

    public String getTitle() {
        return title;
    }

    public EpisodeListBinder getBinder() {
        return binder;
    }

    public Activity getActivity() {
        return activity;
    }
}
