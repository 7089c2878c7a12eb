/*
 * Hosts the record-options list as a full-screen overlay. setData stores the ContentData, and
 * onViewCreated then creates a RecordAssetOptionsContentFragment in the layout's container,
 * passing it that data along with the overlay's UI fragment interface and action listener. setData
 * therefore has to be called before the view is created, or the child receives no data.
 */
package app.recording.options;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symerex.client.connect.core.datasources.ContentData;

import androidx.fragment.app.FragmentManager;

import app.menu.BaseUiFragment;
import app.playback.AppResources;
import app.vod.details.BaseAssetsFragment;

public class RecordAssetOptionsOverlayFragment extends BaseUiFragment {

    public static final String CONTENT_FRAGMENT_TAG = "RecordAssetOptionsOverlayTag";

    public ContentData contentData2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        screenViewLogged = true;
        return inflater.inflate(AppResources.LayoutRes.tv_full_view_record_asset_options_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        FragmentManager fragmentManager = getChildFragmentManager();
        // The tag lookup stops a second child from being added when the child fragment manager
        // already holds one, as after the system restores it; in that case no new data or
        // listeners are passed down.
        if (fragmentManager.findFragmentByTag(CONTENT_FRAGMENT_TAG) == null) {
            BaseAssetsFragment contentFragment = new RecordAssetOptionsContentFragment();
            contentFragment.setUIFragmentInterface(uiFragmentInterface);
            contentFragment.setUIActionListener(uiActionListener);
            contentFragment.setData(contentData2);
            fragmentManager.beginTransaction().replace(AppResources.ViewIds.record_asset_options_fragment_container,
                    contentFragment, RecordAssetOptionsOverlayFragment.CONTENT_FRAGMENT_TAG).commit();
        }
    }

    @Override
    public String getScreenName() {
        return "Record Asset Options Overlay";
    }

    public void setData(ContentData contentData2) {
        this.contentData2 = contentData2;
    }
}
