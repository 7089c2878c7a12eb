/*
 * Hosts DefaultProfileMenuFragment inside a placeholder layout as the profile picker shown at
 * login. onViewCreated adds the child menu only once and passes it the selection callback, the UI
 * interface and the action listener held by this fragment. setProfileSelectedAndChangedCallback
 * therefore has to be called before the view is created. Back and menu key-ups are reported as
 * unhandled, and both logging out and a profile switch pop this screen.
 */
package app.profile.menu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symerex.client.rest.data.Profile;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.menu.BaseUiFragment;
import app.playback.AppResources.LayoutRes;
import app.playback.AppResources.ViewIds;
import app.profile.menu.DefaultProfileMenuFragment.ProfileSelectedListener;

public class LoginProfileSelectionFragment extends BaseUiFragment
{
    /**
     * Tag used to find an already added child menu, so a recreated view with a restored child does
     * not get a second one.
     */
    public static final String FRAGMENT_TAG = "DefaultProfileMenuFragment";
    public ProfileSelectedListener profileSelectedCallback;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        screenViewLogged = false;
        setRemoteInputEnabled(false);
        return inflater.inflate(LayoutRes.tv_full_view_default_profile_placeholder_fragment,
                container, false);
    }

    @Override
    public boolean allowKeyLongPress()
    {
        return false;
    }

    @Override
    public boolean onKeyUpEvent(KeyEvent event)
    {
        // Back and menu return false, so the key-up is reported as unhandled instead of reaching
        // the base class's handling.
        if((event.getKeyCode() == KeyEvent.KEYCODE_BACK) || (event.getKeyCode() == KeyEvent.KEYCODE_MENU))
        {
            return false;
        }
        else
        {
            return super.onKeyUpEvent(event);
        }
    }

    @NonNull
    @Override
    public String getScreenName()
    {
        return "Login Profile Selection";
    }

    @Override
    public void onLoginStatusChanged(Boolean loggedIn)
    {
        super.onLoginStatusChanged(loggedIn);

        if (!loggedIn && uiFragmentInterface != null)
        {
            // Posting to the main looper runs the pop on the UI thread after the current callback
            // returns, whichever thread reported the logout.
            new Handler(Looper.getMainLooper()).post(() -> {
                uiFragmentInterface.popToFirstFragmentAndShowUI();
            });
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        FragmentManager childFragmentManager = getChildFragmentManager();
        Fragment f = childFragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (f == null)
        {
            DefaultProfileMenuFragment menuFragment = new DefaultProfileMenuFragment();
            // The child stores these references when it is created, so later changes to this
            // fragment's fields do not reach it.
            menuFragment.setProfileSelectAndChangedCallback(profileSelectedCallback);
            menuFragment.setUIFragmentInterface(uiFragmentInterface);
            menuFragment.setUIActionListener(uiActionListener);
            // With highlighting on, the menu records the last active profile's index and gives its
            // avatar a highlight border.
            menuFragment.setHighlightActiveProfile(true);
            childFragmentManager
                    .beginTransaction()
                    .replace(ViewIds.default_profile_menu_fragment_container, menuFragment, FRAGMENT_TAG)
                    .commit();
        }
    }

    public void setProfileSelectedAndChangedCallback(ProfileSelectedListener callback)
    {
        profileSelectedCallback = callback;
    }

    @Override
    public void onProfileSwitched(Profile profile)
    {
        uiFragmentInterface.popAndShowUIFragment();
    }
}
