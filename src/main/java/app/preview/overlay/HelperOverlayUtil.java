/*
 * Adds and removes the helper overlay fragment under one shared tag, so each method finds the same
 * instance; a null manager turns every method into a no-op.
 */
package app.preview.overlay;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.playback.AppResources;

/**
 * Puts up and takes down the helper overlay (QuickChannelInfoFragment) over the TV main screen.
 */
public final class HelperOverlayUtil {
    public static final String HELPER_OVERLAY_TAG = "helper_overlay";

    private HelperOverlayUtil() {
    }

    public static boolean hasHelperOverlayFragment(FragmentManager fragmentManager) {
        return fragmentManager != null && fragmentManager.findFragmentByTag(HELPER_OVERLAY_TAG) != null;
    }

    public static void showHelperOverlayFragment(FragmentManager fragmentManager) {
        // The tag check keeps a second overlay from being stacked when this is called again while
        // one is still attached.
        if (fragmentManager == null || hasHelperOverlayFragment(fragmentManager)) {
            return;
        }
        // commitAllowingStateLoss lets this run even after the host saved its state, at the cost
        // that the change may be lost on restore.
        fragmentManager.beginTransaction()
                .add(AppResources.ViewIds.helper_overlay_container, new QuickChannelInfoFragment(), HELPER_OVERLAY_TAG)
                .commitAllowingStateLoss();
    }

    public static void removeHelperOverlayFragment(FragmentManager fragmentManager) {
        Fragment fragment = fragmentManager == null ? null : fragmentManager.findFragmentByTag(HELPER_OVERLAY_TAG);
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }
}
