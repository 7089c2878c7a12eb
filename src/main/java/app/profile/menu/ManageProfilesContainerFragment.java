/*
 * Hosts the profile-management list inside a full-screen settings page and shows or hides a
 * profile-limit banner when the list asks. onCreateView inflates the page. onViewCreated sets the
 * title and attaches a single ManageProfilesFragment child under a fixed tag, passing it this
 * fragment's UI interface, action listener and itself as limit listener. The child then calls
 * showProfileLimitLayout or hideProfileLimitLayout while it builds its rows. Those calls therefore
 * need profileLimitLayout to have been bound in onViewCreated first.
 */
package app.profile.menu;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.dictionary.ClientDictionary;
import app.playback.AppResources;
import app.menu.BaseUiFragment;

public class ManageProfilesContainerFragment extends BaseUiFragment implements ManageProfilesFragment.ProfileLimitListener
{

    /**
     * Banner view bound in onViewCreated; both limit callbacks change only its visibility.
     */
    private LinearLayout profileLimitLayout;

    public static final String MANAGE_PROFILES_TAG = "manageProfilesFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        screenViewLogged = true;
        setRemoteInputEnabled(false);
        return inflater.inflate(AppResources.LayoutRes.tv_full_view_manage_profiles_fragment, container, false);
    }

    @Override
    public boolean onKeyUpEvent(KeyEvent event)
    {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Back clears any spinner left on screen, then the event still goes to the base class,
            // so back navigation is not consumed here.
            uiActionListener.hideSpinner();
        }
        return super.onKeyUpEvent(event);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        TextView title = (TextView)view.findViewById(AppResources.ViewIds.profile_page_title);
        title.setText(ClientDictionary.getInstance().getString(AppResources.Strings.manage_profiles_text));

        profileLimitLayout = (LinearLayout) view.findViewById(AppResources.ViewIds.profile_limit_layout);

        androidx.fragment.app.FragmentManager fragmentManager = getChildFragmentManager();
        // The tag check stops a restored child from being replaced by a second instance. Both a
        // restored and a newly made child get the interfaces and the limit listener set here.
        ManageProfilesFragment manageProfilesFragment = (ManageProfilesFragment) fragmentManager.findFragmentByTag(MANAGE_PROFILES_TAG);
        boolean isNewChild = manageProfilesFragment == null;
        if (isNewChild)
        {
            manageProfilesFragment = new ManageProfilesFragment();
        }
        manageProfilesFragment.setUIFragmentInterface(uiFragmentInterface);
        manageProfilesFragment.setUIActionListener(uiActionListener);
        // The listener is set on every view creation, so a restored child reports to this instance
        // and its current banner view.
        manageProfilesFragment.setProfileLimitInterface(this);
        if (isNewChild)
        {
            // Attached with commit rather than commitNow, so the child is added later; its
            // interfaces are already set before its lifecycle starts.
            fragmentManager.beginTransaction()
                    .replace(AppResources.ViewIds.manage_profiles_fragment_container, manageProfilesFragment, MANAGE_PROFILES_TAG)
                    .commit();
        }
    }

    @Override
    public String getScreenName()
    {
        return "Settings/Manage Profiles";
    }

    @Override
    public void showProfileLimitLayout()
    {
        profileLimitLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProfileLimitLayout()
    {
        // GONE rather than INVISIBLE, so the banner takes no layout space while slots remain.
        profileLimitLayout.setVisibility(View.GONE);
    }


}
