/*
 * Lists the loaded profiles in a Leanback row list, with an add tile while slots remain, and
 * routes edit, add and delete taps to other screens. The parent sets the UI interface, action
 * listener and limit listener before the list is shown. onResume rebuilds the adapter from
 * ProfileManager each time, so returning from a pushed screen shows current data. Edit and add
 * push a ProfileDetailsFragment, and edit passes the profile as JSON. Deletion goes through one
 * ProfileDeletePresenter made lazily, whose deleteListener callbacks refresh the list, go home or
 * switch to profile selection; onDestroy cancels its pending request.
 */
package app.profile.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.ui.AnimatedTextView;
import com.symerex.client.rest.data.Profile;

import androidx.annotation.Nullable;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import app.epg.ChannelItem;
import app.datasource.ContentDataMapper;
import f.f.a.c.b.errors.ErrorAlert;
import app.logging.AppLogger;
import app.media.MediaSessionManager;
import f.f.a.c.b.x0.playback.PlaybackSession;
import app.playback.AppResources;
import app.playback.PlaybackScreen;
import app.menu.UIFragmentInterface;
import app.tv.playback.ChannelPicker;
import app.tv.playback.PlaybackHelper;
import app.profile.ui.delete.ProfileDeletePresenter;
import app.ui.keyevent.UiHelper;

import java.util.List;

public class ManageProfilesFragment extends RowsSupportFragment implements OnItemViewSelectedListener, EditProfilesPresenter.EditProfileListener, AddProfilePresenter.AddProfileListener
{
    public static final String TAG = ManageProfilesFragment.class.getSimpleName();

    /**
     * Set by the container; while null, populateProfiles adds no add tile and reports nothing
     * about the limit.
     */
    private ProfileLimitListener profileLimitListener;
    private UIFragmentInterface uiFragmentInterface;
    private PlaybackScreen uiActionListener;
    private ProfileDeletePresenter deletePresenter;
    /**
     * Profile handed to the delete presenter; each delete callback other than handleError resets
     * it to null.
     */
    private Profile selectedProfile;

    public interface ProfileLimitListener
    {
        void hideProfileLimitLayout();
        void showProfileLimitLayout();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setupUI();
    }

    private void setupUI()
    {
        // Selection events reach onItemSelected, which moves focus onto an add_profile view when
        // the selected item's view holds one.
        setOnItemViewSelectedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // grid view: focus scroll strategy 1, hidden from accessibility
        getVerticalGridView().setFocusScrollStrategy(1);
        getVerticalGridView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @Override
    public void onDestroy()
    {
        if (deletePresenter != null)
        {
            // Cancels a delete request in flight so its callbacks do not reach this fragment after
            // it is destroyed.
            deletePresenter.cancelAnyPendingRequest();
        }
        super.onDestroy();
    }

    public void setProfileLimitInterface(ProfileLimitListener listener)
    {
        this.profileLimitListener = listener;
    }

    public void setUIFragmentInterface(UIFragmentInterface uiFragmentInterface)
    {
        this.uiFragmentInterface = uiFragmentInterface;
    }

    public void setUIActionListener(PlaybackScreen uiActionListener)
    {
        this.uiActionListener = uiActionListener;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Runs on every resume, so a profile added or edited on a pushed details screen appears
        // once that screen is popped.
        refreshData();
    }

    private void populateProfiles()
    {
        PresenterSelector presenterSelector = createPresenterSelector();
        presenterSelector = UiHelper.hideSelectionEffects(presenterSelector);
        // A new adapter is built on each call, so no stale items survive a refresh.
        ArrayObjectAdapter adapter = new ArrayObjectAdapter(presenterSelector);

        List<Profile> profiles = ProfileManager.getInstance().getLoadedProfiles();
        for (Profile profile : profiles)
        {
            adapter.add(new EditProfilesPresenter.ProfileItem(profile));
        }

        // adding the add profile slide
        if (profileLimitListener != null)
        {
            if (ProfileManager.getInstance().getNumberOfRemainingProfileSlots() > 0)
            {
                // Inserted at index 0 after the profiles, so the add tile comes first: with two
                // profiles and a free slot the order is add tile, first profile, second profile.
                adapter.add(0, new AddProfilePresenter.AddProfileItem());
                profileLimitListener.hideProfileLimitLayout();
            }
            else
            {
                // With zero (or fewer) free slots there is no add tile and the container's banner
                // is shown.
                profileLimitListener.showProfileLimitLayout();
            }
        }

        setAdapter(adapter);
        if (uiActionListener != null)
        {
            uiActionListener.logScreenView();
        }
    }

    private void refreshData()
    {
        populateProfiles();
        // Selection returns to the first item, which is the add tile whenever one was added.
        setSelectedPosition(0);
    }

    private PresenterSelector createPresenterSelector()
    {
        ClassPresenterSelector presenterSelector = new ClassPresenterSelector();
        // The presenter is chosen by the item's class; both presenters call back into this
        // fragment for edit, remove and add taps.
        presenterSelector.addClassPresenter(EditProfilesPresenter.ProfileItem.class, new EditProfilesPresenter(this));
        presenterSelector.addClassPresenter(AddProfilePresenter.AddProfileItem.class, new AddProfilePresenter(this));
        return presenterSelector;
    }

    @Override
    public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row)
    {
        if (itemViewHolder != null)
        {
            // When the selected item's view contains an add_profile view, focus moves onto it;
            // otherwise focus is left as it is.
            TextView add_profile = (AnimatedTextView)itemViewHolder.view.findViewById(AppResources.ViewIds.add_profile);
            if (add_profile != null)
            {
                add_profile.requestFocus();
            }
        }
    }

    @Override
    public void onEditButtonTapped(Profile profile)
    {
        ProfileDetailsFragment detailsFullViewFragment = new ProfileDetailsFragment();

        Gson gson = new Gson();
        // The profile travels as JSON under the "selected profile" key, which
        // ProfileDetailsFragment reads in onCreateView to enter edit mode.
        String serializedProfile = gson.toJson(profile);
        Bundle bundle = new Bundle();
        bundle.putString("selected profile", serializedProfile);
        detailsFullViewFragment.setArguments(bundle);

        if (uiFragmentInterface != null)
        {
            uiFragmentInterface.pushUIFragment(detailsFullViewFragment);
        }
    }

    @Override
    public void onRemoveButtonTapped(Profile profile)
    {
        selectedProfile = profile;
        if (deletePresenter == null)
        {
            // Made on the first removal and reused afterwards; it keeps the interfaces present at
            // that moment, so later setter calls do not reach it.
            deletePresenter = new ProfileDeletePresenter(uiFragmentInterface, uiActionListener, deleteListener);
        }
        deletePresenter.deleteProfile(getActivity(), selectedProfile);
    }

    private final ProfileDeletePresenter.ProfileDeleteListener deleteListener = new ProfileDeletePresenter.ProfileDeleteListener()
    {
        @Override
        public void handleError(String errorTitle, Throwable error)
        {
            AppLogger.getLog().d("NET003DEBUG", "ManageProfilesFragment.handleError()");
            // Shows an OK-only alert built from the given title and the error; the list is not
            // refreshed.
            new ErrorAlert.ErrorAlertBuilder(errorTitle)
                    .title(AppResources.Strings.manage_recording_error_alert_title)
                    .message(AppResources.Strings.connect_shared_profile_failed_message)
                    .useOkButtonOnly()
                    .exception(error)
                    .show(getActivity());
        }

        @Override
        public void refreshData()
        {
            selectedProfile = null;
            // Qualified so it calls the fragment's refreshData; an unqualified call would resolve
            // to this listener method itself and recurse.
            ManageProfilesFragment.this.refreshData();
        }

        @Override
        public void showHomeScreen()
        {
            selectedProfile = null;
            // Returns the UI stack to its first fragment instead of showing the list again.
            uiFragmentInterface.popToFirstFragmentAndShowUI();
        }

        @Override
        public void showProfileMenuScreen()
        {
            selectedProfile = null;
            // Current playback is stopped before the profile selection screen is pushed, and the
            // screen's hint is announced.
            MediaSessionManager.getInstance().getMediaControllerCompat().getTransportControls().stop();
            AppManager.getModels().getVoiceOver()
                    .announce(AppManager.getContext().getString(AppResources.Strings.accessibility_who_is_watching_with_hint));

            LoginProfileSelectionFragment profileSelectionFragment = new LoginProfileSelectionFragment();
            // After a profile is picked, the initial channel is restarted if it is the one already
            // playing; otherwise the most recent or first available channel plays. Nothing happens
            // when no initial channel is found.
            profileSelectionFragment.setProfileSelectedAndChangedCallback(profile ->
            {
                ChannelItem channelItem = ChannelPicker.findInitialChannelToPlay();
                if (channelItem == null)
                {
                    return;
                }

                PlaybackSession item = MediaSessionManager.getInstance().getCurrentPlaybackSessionModel();
                // A missing session or program yields an empty id, so the fallback branch runs
                // unless the chosen channel's id is itself empty.
                String currentChannelId = item != null && item.getCurrentPlayingProgramData() != null
                        ? item.getCurrentPlayingProgramData().channel_id : "";

                if (channelItem.getId().equalsIgnoreCase(currentChannelId))
                {
                    new PlaybackHelper(uiFragmentInterface, uiActionListener).startPlayback(ContentDataMapper.fromChannel(channelItem));
                }
                else
                {
                    new PlaybackHelper(uiFragmentInterface, uiActionListener).playMostRecentChannelOrFirstAvailable();
                }
            });
            uiFragmentInterface.pushUIFragment(profileSelectionFragment);
        }
    };

    @Override
    public void onAddNewProfileTapped()
    {
        // Made without arguments, so the details screen opens in add mode.
        ProfileDetailsFragment profileDetailsFragment = new ProfileDetailsFragment();
        if (uiFragmentInterface != null)
        {
            uiFragmentInterface.pushUIFragment(profileDetailsFragment);
        }
    }

}
