/*
 * Overlay UI fragment that hosts a PlaybackOptionsBrowseFragment in a child container. It passes
 * on its UI interface, action listener, start-over option and content data. Callers set the data
 * and the start-over option before the view is created, because onViewCreated copies them into the
 * child only at that point.
 */
package app.tv.playback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.models.StartOverPlaybackOptionModel;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.menu.BaseUiFragment;
import app.playback.AppResources;

public class PlaybackOptionsOverlayFragment extends BaseUiFragment {

    public static final String OVERLAY_TAG = "PlaybackOptionsOverlayTag";

    public PlaybackOptionsBrowseFragment optionsFragment;

    public ContentData contentData;
    public StartOverPlaybackOptionModel startOverOption;

    /**
     * A refresh pops the top UI fragment instead of reloading the options. It does nothing when
     * the child was never created by this instance.
     */
    @Override
    public void onRefreshRequested() {
        if (optionsFragment != null) {
            uiFragmentInterface.popUIFragment();
        }
    }

    public void enablePlaybackOptionsForStartOver(StartOverPlaybackOptionModel option) {
        startOverOption = option;
    }

    // ---------------------
    // FRAGMENT LIFECYCLE
    // ---------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        screenViewLogged = true;
        return inflater.inflate(AppResources.layout.playback_options_overlay_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        FragmentManager fm = getChildFragmentManager();
        // Looking up the child by tag first avoids adding a second options fragment when the child
        // fragment manager has already restored one after recreation.
        Fragment f = fm.findFragmentByTag(OVERLAY_TAG);

        if (f == null) {
            optionsFragment = new PlaybackOptionsBrowseFragment();
            optionsFragment.setUIFragmentInterface(uiFragmentInterface);
            optionsFragment.setUIActionListener(uiActionListener);
            optionsFragment.enablePlaybackOptionsForStartOver(startOverOption);
            optionsFragment.setData(contentData);

            // Using replace() with the tag lets the lookup above find this child later.
            fm.beginTransaction()
                    .replace(AppResources.id.playback_options_fragment_container, optionsFragment, OVERLAY_TAG)
                    .commit();
        }
    }

    public void setData(ContentData data) {
        contentData = data;
    }

    @Override
    public String getScreenName() {
        return "Playback Options Overlay";
    }
}
