package app.menu;

import android.app.Activity;
import android.os.Bundle;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.flow.FlowAction;

/**
 * The ActivityInterface for controlling our UI (actual user interface)
 */
public interface UIFragmentInterface {

    /**
     * Back on a hidden BaseUiFragment calls this to bring the UI back.
     */
    void showUIFragment();

    void hideUIFragment();

    /**
     * The playback controls, package, service and network screens are all opened through this.
     */
    void pushUIFragment(BaseUiFragment newFragment);

    void pushUIFragment(BaseUiFragment newFragment, boolean doTransition);

    //pops current ui fragment and shows ui
    void popAndShowUIFragment();

    /**
     * Popup current fragment
     */
    void popUIFragment();

    /**
     * Popup current fragment
     * @param doTransition
     */
    void popUIFragment(boolean doTransition);

    void addOnTopOfExistingFragment(BaseUiFragment newUiFragment);

    void replaceUIFragment(BaseUiFragment newUiFragment);

    void hideLoadingFragment();

    /**
     * Shows the loading fragment for the given content.
     *
     * @param data Content being loaded.
     */
    void showLoadingFragment(ContentData data);

    boolean isLoadingFragmentHidden();

    /**
     * @param searchFlowAction The flowAction executable by search fragment
     */
    void pushSearchFragment(FlowAction searchFlowAction);

    /**
     * BaseUiFragment calls this from every onStart when the interface is set.
     */
    void disableAutohide();

    void enableAutohide();

    /**
     * schedules the autohide if current hasn't been disabled
     */
    void scheduleAutohideIfEnabled();

    void cancelHideUI();

    void onActivityPaused();

    void onResumeFragments();

    void pushDetails(final ContentData content);

    void pushDetails(final ContentData content, Bundle bundle);

    Activity getActivity();

    void popToFirstFragmentAndHideUI();

    void popToFirstFragment();

    BaseUiFragment getUIFragment();

    BaseUiFragment createDetailsFragment(ContentData content, Bundle bundle);

    /**
     * On back, a count of 0 makes BaseUiFragment hide the UI instead of popping.
     */
    int getBackStackCount();

    void showDialogFragment(UIActionFragment dialogFragment);

    void pushUIFragmentImmediate(BaseUiFragment newUiFragment);

    void popTillInstanceOf(Class tClass);

    /**
     * Pops to the first fragment and shows the UI
     */
    void popToFirstFragmentAndShowUI();
}
