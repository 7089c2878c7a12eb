/*
 * Holds the header state of the manage recordings screen and reports tab changes to one listener.
 * The profile is read from ProfileManager on each call rather than stored. Replacing the meter
 * model notifies nobody.
 */
package app.recording.options;

import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.rest.data.Profile;

import app.recording.ui.RecordingMeterModel;

/**
 * The state of the manage recordings header: the active profile, the storage meter and which tab
 * (1 recorded, 2 scheduled) is selected. The listener hears each change of tab.
 */
public class TabPresenter {

    public interface Listener {
        void onSelectedTabChanged(int selectedTab);
    }

    private final ProfileManager profileManager;
    private final Listener listener;
    private RecordingMeterModel recordingMeterModel;
    /**
     * The initial tab is set here, not through setSelectedTab, so the listener never hears it.
     */
    private int selectedTab = RecordingMeterPresenter.RECORDED_TAB;

    public TabPresenter(ProfileManager profileManager, RecordingMeterModel recordingMeterModel, Listener listener) {
        this.profileManager = profileManager;
        this.recordingMeterModel = recordingMeterModel;
        this.listener = listener;
    }

    public Profile getProfile() {
        return profileManager.getActiveProfile();
    }

    public RecordingMeterModel getRecordingMeterModel() {
        return recordingMeterModel;
    }

    public void setRecordingMeterModel(RecordingMeterModel recordingMeterModel) {
        this.recordingMeterModel = recordingMeterModel;
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    public void setSelectedTab(int selectedTab) {
        // Setting the current tab again does nothing; going from 1 to 2 gives one call with 2. The
        // field is updated before the call, so getSelectedTab already returns the new tab inside
        // the listener.
        if (this.selectedTab != selectedTab) {
            this.selectedTab = selectedTab;
            listener.onSelectedTabChanged(selectedTab);
        }
    }
}
