/*
 * Shows the loaded profiles as one horizontal leanback row and switches the active profile when
 * one is clicked. Callers set the public flags and listeners through the setters before onCreate,
 * because onCreate builds the row immediately from ProfileManager state and those flags;
 * refreshData rebuilds it later. A click calls switchProfile, which shows a modal spinner, asks
 * ProfileManager to switch, and observes the single result on the main thread. The subscriber
 * hides the spinner and hands off to showProfileSwitched or showSwitchError. If a switch completes
 * while the fragment is not resumed, pendingShowUI postpones the return to the first fragment
 * until onResume.
 */
package app.profile.menu;

import android.content.Context;
import android.os.Bundle;

import com.symerex.client.connect.core.log.event.screen.ViewedScreenEvent;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.ui.ToastHelper;
import com.symerex.client.connect.core.util.ImmutableMap;
import com.symerex.client.rest.data.Profile;
import com.symerex.client.util.NetworkUtil;

import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import analytics.tracking.AnalyticsTracker;
import app.logging.AppLogger;
import app.dictionary.ClientDictionary;
import app.playback.AppResources.DimenIds;
import app.playback.AppResources.Strings;
import app.playback.PlaybackScreen;
import app.menu.UIFragmentInterface;
import app.tv.presenters.InlineRowPresenter;
import app.ui.keyevent.UiHelper;
import app.util.StringUtils;
import f.f.a.c.b.errors.ErrorAlert;

import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;

import java.util.List;

public class DefaultProfileMenuFragment extends RowsSupportFragment implements OnItemViewClickedListener, OnItemViewSelectedListener
{
    public UIFragmentInterface uiFragmentInterface;
    public boolean centerAligned = false;
    public boolean highlightActiveProfile;
    public boolean displayedFromSettingScreen;
    public ProfileSelectedListener profileSelectedCallback;
    public PlaybackScreen uiActionListener;
    /**
     * Set when a switch succeeds while the fragment is not resumed; onResume then pops back to the
     * first fragment.
     */
    public boolean pendingShowUI;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // populateMenu reads centerAligned, highlightActiveProfile and displayedFromSettingScreen
        // here, so their setters only take effect if called before onCreate or followed by
        // refreshData.
        setListeners();
        populateMenu();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (pendingShowUI)
        {
            uiFragmentInterface.popToFirstFragmentAndShowUI();
        }
    }

    private SingleSubscriber<? super Profile> createSwitchObserver()
    {
        // Each switch gets a fresh subscriber. On either outcome it hides the spinner first,
        // dispatches to the matching handler, and unsubscribes after that one result.
        return new SingleSubscriber<Profile>() {

            @Override
            public void onSuccess(Profile profile)
            {
                uiActionListener.hideModalSpinner();

                onSwitchSuccess(DefaultProfileMenuFragment.this, profile);

                unsubscribe();
            }

            @Override
            public void onError(Throwable t)
            {
                uiActionListener.hideModalSpinner();

                onSwitchError(DefaultProfileMenuFragment.this, t);

                unsubscribe();
            }
        };
    }

    private void switchProfile(Profile selectedProfile)
    {
        Profile activeProfile = ProfileManager.getInstance().getActiveProfile();

        // A missing active profile is reported through the normal error alert, without showing the
        // spinner or contacting ProfileManager.
        if (activeProfile == null)
        {
            showSwitchError(new IllegalStateException("Active profile shouldn't be null here"));
        }
        else
        {
            // Nothing to do if the same profile was selected from the settings screen
            if (displayedFromSettingScreen && activeProfile.profile_id.equals(selectedProfile.profile_id))
            {
                return;
            }

            // The spinner shown here is hidden by the subscriber from createSwitchObserver on both
            // the success and the error path.
            uiActionListener.showModalSpinner();

            ProfileManager.getInstance()
                    .switchActiveProfileSingle(selectedProfile.profile_id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(createSwitchObserver());
        }
    }

    /**
     * Static bridge used by the anonymous subscriber to reach the fragment's private success
     * handler; onSwitchError does the same for errors.
     */
    public static void onSwitchSuccess(DefaultProfileMenuFragment fragment, Profile profile)
    {
        fragment.showProfileSwitched(profile);
    }

    public static PlaybackScreen getUiActionListener(DefaultProfileMenuFragment fragment)
    {
        return fragment.uiActionListener;
    }

    private void setListeners()
    {
        setOnItemViewClickedListener(this);
        setOnItemViewSelectedListener(this);
    }

    private void populateMenu()
    {
        ProfileManager profileManager = ProfileManager.getInstance();
        final List<Profile> listProfiles = profileManager.getLoadedProfiles();
        final Profile adminProfile = profileManager.getAdminProfile();
        final Profile activeProfile = profileManager.getActiveProfile();
        final String lastActiveProfileId = profileManager.getLastActiveProfileId();

        // The highlighted id falls back in order: last active id, then active profile id, then
        // admin profile id. For example, with the last active id empty, no active profile and an
        // admin with id a1, the result is a1. If none are available it keeps the last active id,
        // and no profile is matched.
        String defaultProfileId = StringUtils.isEmpty(lastActiveProfileId) ?
                (activeProfile != null ? activeProfile.profile_id : (adminProfile != null ? adminProfile.profile_id : lastActiveProfileId)) :
                lastActiveProfileId;

        // The presenter is given the profile count so it can size the row's width to fit every
        // card.
        ArrayObjectAdapter profilesRowAdapter = new ArrayObjectAdapter(new ProfileMenuItemPresenter(listProfiles.size(), centerAligned, highlightActiveProfile, displayedFromSettingScreen));
        int defaultProfileIndex = -1;
        for (int i = 0; i < listProfiles.size(); i++)
        {
            final Profile profile = listProfiles.get(i);
            profilesRowAdapter.add(profile);

            // Matching ignores case, and an index is recorded only while highlighting is on. If
            // several profiles match, the last one wins; -1 means no match.
            if (defaultProfileId != null && defaultProfileId.equalsIgnoreCase(profile.profile_id) && highlightActiveProfile)
            {
                defaultProfileIndex = i;
            }
        }

        ListRow profileRow = new ListRow(profilesRowAdapter);
        int horizontalSpace = (int) this.getResources().getDimension(DimenIds.tv_profile_default_menu_item_horizontal_padding);
        // defaultProfileIndex, which is -1 when nothing matched, is handed to InlineRowPresenter
        // together with the item spacing read above.
        InlineRowPresenter inlineRowPresenter = new InlineRowPresenter(3, false, horizontalSpace, defaultProfileIndex);
        ArrayObjectAdapter rowsAdapter = new ArrayObjectAdapter(UiHelper.removeSelectionEffects(inlineRowPresenter));
        rowsAdapter.add(profileRow);

        setAdapter(rowsAdapter);
    }

    public void setDisplayedFromSettingScreen(boolean displayedFromSettingScreen)
    {
        this.displayedFromSettingScreen = displayedFromSettingScreen;
    }

    public void setHighlightActiveProfile(boolean highlightActiveProfile)
    {
        this.highlightActiveProfile = highlightActiveProfile;
    }

    public void setProfileSelectAndChangedCallback(ProfileSelectedListener callback)
    {
        this.profileSelectedCallback = callback;
    }

    public void setUIFragmentInterface(UIFragmentInterface uiFragmentInterface)
    {
        this.uiFragmentInterface = uiFragmentInterface;
    }

    public void setUIActionListener(PlaybackScreen listener)
    {
        uiActionListener = listener;
    }

    /**
     * Rebuilds the row from current ProfileManager state and replaces the adapter as a whole.
     */
    public void refreshData()
    {
        populateMenu();
    }

    public void setCenterAligned(boolean centerAligned)
    {
        this.centerAligned = centerAligned;
    }

    public interface ProfileSelectedListener
    {
        void profileSelectedAndChanged(Profile profile);
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row)
    {
        // Clicks are ignored until a UIFragmentInterface is set, since a successful switch later
        // needs it to pop fragments.
        if (uiFragmentInterface != null)
        {
            Profile selectedProfile = (Profile) item;
            switchProfile(selectedProfile);
        }
    }

    @Override
    public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row)
    {
        // nothing needed here
    }

    public static void onSwitchError(DefaultProfileMenuFragment fragment, Throwable e)
    {
        fragment.showSwitchError(e);
    }

    private void showProfileSwitched(Profile profile)
    {
        AnalyticsTracker.logScreenView("Switch Profile");
        AppLogger.getLog().handleEvent(new ViewedScreenEvent("Switch Profile"));
        Context context = getContext();

        // The confirmation toast appears only when opened from the settings screen and only while
        // a context is attached. {PROFILE_NAME} in the dictionary string is replaced by the
        // nickname.
        if (displayedFromSettingScreen && context != null)
        {
            String message = ClientDictionary.getInstance().getStringReplaced(
                    Strings.profile_switched, ImmutableMap.of("{PROFILE_NAME}", profile.user_nick_name));

            ToastHelper.show(context, message, ToastHelper.Duration.LONG);
        }

        // pendingShowUI is set only when the fragment isn't resumed yet.
        if (isResumed())
        {
            // When resumed, the UI returns to the first fragment at once; otherwise the else
            // branch defers this to onResume.
            uiFragmentInterface.popToFirstFragmentAndShowUI();
        }
        else
        {
            pendingShowUI = true;
        }

        // The external callback runs after navigation has either started or been deferred.
        if (profileSelectedCallback != null)
        {
            profileSelectedCallback.profileSelectedAndChanged(profile);
        }
    }

    private void showSwitchError(Throwable e)
    {
        // Errors that arrive after the fragment has left its activity are dropped, with neither a
        // log entry nor an alert.
        if (getActivity() != null)
        {
            AppLogger.getLog().d("NET003DEBUG", "DefaultProfileMenuFragment error in switchProfile: {}, network connected: {}",
                    e, NetworkUtil.isNetworkAvailable(getContext()));

            // The alert offers only an OK button, carries the exception, and is flagged as a
            // possible network error for the current activity.
            new ErrorAlert.ErrorAlertBuilder("DefaultProfileMenu: Switch profile error: " + e)
                    .useOkButtonOnly()
                    .exception(e)
                    .possibleNetworkError(getActivity())
                    .show(getActivity());
        }
    }
}
