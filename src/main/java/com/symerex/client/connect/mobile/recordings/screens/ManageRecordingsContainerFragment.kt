/*
 * Hosts one ManageRecordingsFragment child in R.id.fragment_container and ties its lifetime to the
 * user-visibility hint. setUserVisibleHint passes only real changes on to onUserVisibilityChanged,
 * which adds the child when shown or removes it when hidden, depending on the lifecycle state.
 * onViewCreated adds the child when the container is already visible at that point.
 * currentFragment is the shared reference through which screen name, deep links and refresh
 * requests reach the child, and those calls do nothing while it is null.
 */
package com.symerex.client.connect.mobile.recordings.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import app.logging.AppLogger
import app.ui.base.BaseFragment as MainFragment
import app.recording.loader.RecordingTags
import com.windstream.tv.platform.R

class ManageRecordingsContainerFragment : MainFragment() {
    /**
     * Last visibility hint acted on, seeded from the hint at construction, so a repeated value is
     * not treated as a change.
     */
    private var isUserVisible = userVisibleHint
    private var currentFragment: ManageRecordingsFragment? = null

    // The primary fragment only lives while the container is visible to the user.
    private fun onUserVisibilityChanged(newVisibilityState: Boolean) {
        log("Container visibility = $newVisibilityState state=${lifecycle.currentState.name}")
        // Removal needs RESUMED, so a hide that arrives in a lower state leaves any child in
        // place.
        if (!newVisibilityState && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            removePrimaryFragment()
        }
        // Adding needs STARTED; a show that arrives before then is not acted on here, and
        // onViewCreated adds the child if the hint is already true.
        if (newVisibilityState && lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            addPrimaryFragment()
        }
    }

    private fun addPrimaryFragment() {
        val current = childFragmentManager.findFragmentById(R.id.fragment_container)
        // Only an empty container gets a new child, so repeated show events never stack or
        // recreate it. If a fragment is already there, currentFragment is pointed at it.
        if (current == null) {
            ManageRecordingsFragment().also {
                currentFragment = it
                // commitNow runs the transaction synchronously, so the child is attached before
                // the method returns and a later findFragmentById sees it.
                childFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, it)
                    .commitNow()
            }
        } else {
            // The as? cast leaves currentFragment null if the container holds a fragment of
            // another type.
            currentFragment = current as? ManageRecordingsFragment
        }
    }

    override fun getScreenName(): String {
        // Empty string while no child is attached.
        return currentFragment?.screenName.orEmpty()
    }

    private fun removePrimaryFragment() {
        // Cleared before the lookup, so forwarding stops even when the container is already empty.
        currentFragment = null
        val current = childFragmentManager.findFragmentById(R.id.fragment_container)
        if (current != null) {
            log("Remove primary fragment: $current")
            currentFragment = null
            childFragmentManager.beginTransaction()
                .remove(current)
                .commitNow()
        }
    }

    override fun handleDeepLink(path: String?) {
        // Deep links are dropped while no child is attached.
        currentFragment?.handleDeepLink(path)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_container_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (userVisibleHint) addPrimaryFragment()
    }

    override fun refreshUI(action: String?) {
        currentFragment?.refreshUI(action)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // For example, two calls with true in a row: the second is skipped, so the child is not
        // re-added.
        if (isUserVisible != isVisibleToUser) {
            isUserVisible = isVisibleToUser
            onUserVisibilityChanged(isUserVisible)
        }
    }

    private fun log(message: String) {
        AppLogger.log.d(RecordingTags.MANAGE_RECORDING_TAG, message)
    }

}
