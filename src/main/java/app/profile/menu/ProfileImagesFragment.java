/*
 * Shows the avatar picker page. It inflates the layout, focuses the title when accessibility is
 * on, and attaches a single ProfileImagesPageFragment child under a fixed tag. The child receives
 * this fragment's UI interface and action listener whether it is new or restored after recreation.
 * ProfileDetailsFragment reads the result from the child's selectedImages, not from this
 * container.
 */
package app.profile.menu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import shared.helpers.MessageBuilder;
import app.content.catalog.AccessibilityKt;
import app.playback.AppResources;
import app.menu.BaseUiFragment;

/**
 * Container for the image picker, with ProfileImagesPageFragment hosted as a child.
 * ProfileDetailsFragment reads the choice from ProfileImagesPageFragment.selectedImages.
 */
public class ProfileImagesFragment extends BaseUiFragment
{

    public static final String PROFILE_IMAGES_TAG = "profileImagesFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        screenViewLogged = true;
        setRemoteInputEnabled(false);
        return inflater.inflate(AppResources.LayoutRes.tv_full_view_profile_images_fragment, container, false);
    }

    @SuppressLint("CommitTransaction")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        TextView title = (TextView)view.findViewById(AppResources.ViewIds.select_profile_image_title);
        // Only with accessibility on does the title take focus, so it is announced first;
        // otherwise focus is left to the layout and the child.
        if(MessageBuilder.isAccessibilityEnabled())
        {
            title.setFocusable(true);
            title.requestFocus();
            AccessibilityKt.requestAccessibilityFocus(title);
        }

        androidx.fragment.app.FragmentManager fragmentManager = getChildFragmentManager();
        ProfileImagesPageFragment imageFragment = (ProfileImagesPageFragment) fragmentManager.findFragmentByTag(PROFILE_IMAGES_TAG);
        if (imageFragment == null)
        {
            imageFragment = new ProfileImagesPageFragment();
            imageFragment.setUIFragmentInterface(uiFragmentInterface);
            imageFragment.setUIActionListener(uiActionListener);
            // commitNow attaches the child before onViewCreated returns, so it is in place at
            // once; its interfaces are set before the transaction.
            fragmentManager.beginTransaction()
                    .replace(AppResources.ViewIds.profile_images_fragment_container, imageFragment, PROFILE_IMAGES_TAG)
                    .commitNow();
        }
        else
        {
            // A restored child is not added again; it only receives the current interfaces, which
            // do not survive recreation.
            imageFragment.setUIFragmentInterface(uiFragmentInterface);
            imageFragment.setUIActionListener(uiActionListener);
        }
    }

    @Override
    public boolean onKeyUpEvent(KeyEvent event)
    {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Back clears any spinner left on screen; the event still goes to the base class, so
            // navigation is not consumed here.
            uiActionListener.hideSpinner();
        }
        return super.onKeyUpEvent(event);
    }

    @Override
    public String getScreenName()
    {
        return "Settings/Select Profile Image";
    }
}
