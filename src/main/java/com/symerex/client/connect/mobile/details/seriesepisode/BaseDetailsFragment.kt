/*
 * Base for the mobile series details pages. It holds the list, a loading spinner, and the series
 * id read from the arguments. onViewCreated turns the spinner on and then calls initData. The
 * spinner stays on until setLoading(false), hideSpinner or showError runs. The LoginView spinner
 * callbacks all drive that one spinner, and dialogs are shown as child fragments.
 */
package com.symerex.client.connect.mobile.details.seriesepisode

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.dictionary.ClientDictionary
import app.recording.loader.LoginView
import com.symerex.client.connect.core.AppManager
import com.windstream.tv.platform.R
import rx.functions.Action0

/**
 * A mobile details page of one series: a list in [recyclerView], a spinner while loading, the
 * series id from the arguments ([SERIES_ID_KEY]). Subclasses load their data in [initData], which
 * runs once the view exists.
 */
abstract class BaseDetailsFragment : Fragment(), LoginView {

    protected val clientDictionary: ClientDictionary = AppManager.getDependencyProvider().provideClientDictionary()

    protected var seriesId: String? = null

    /**
     * This is set only by initViews, so reading it before initViews has run throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var recyclerView: RecyclerView

    /**
     * This is nullable because a layout without details_spinner leaves it null, and setLoading
     * then does nothing.
     */
    private var spinner: View? = null

    abstract fun getScreenName(): String

    abstract fun initData()

    abstract fun refreshUI(action: String?)

    abstract fun handleError(throwable: Throwable?)

    open fun readBundleData(bundleArguments: Bundle?) {
        // Null arguments or a missing key leave seriesId null.
        seriesId = bundleArguments?.getString(SERIES_ID_KEY)
    }

    open fun initViews(view: View) {
        // The !! makes a layout without details_recycler_view fail here with a
        // NullPointerException.
        recyclerView = view.findViewById(R.id.details_recycler_view)!!
        spinner = view.findViewById(R.id.details_spinner)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The spinner goes on before initData, so it shows while the load runs. The subclass turns
        // it off when its data or error arrives.
        setLoading(true)
        initData()
    }

    fun setActionBarTitle(title: String?) {
        // A detached fragment has no activity, so the title is dropped.
        val host = activity ?: return
        (host as? AppCompatActivity)?.supportActionBar?.title = title
        // The activity title is set as well, so hosts that are not an AppCompatActivity still get
        // the title.
        host.title = title
    }

    fun setLoading(loading: Boolean) {
        spinner?.visibility = if (loading) View.VISIBLE else View.GONE
    }

    fun showError(throwable: Throwable?) {
        setLoading(false)
        // The throwable's own message is used first. A null throwable or null message falls back
        // to the dictionary's fetch-error text.
        val message = throwable?.message ?: clientDictionary.getString(R.string.recordings_data_fetch_error)
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    /**
     * The plain and modal spinner calls share the one page spinner.
     */
    override fun showSpinner() = setLoading(true)

    override fun hideSpinner() = setLoading(false)

    override fun showModalSpinner() = setLoading(true)

    override fun hideModalSpinner() = setLoading(false)

    override fun pushDialogFragment(fragment: DialogFragment) {
        // The dialog's simple class name serves as its fragment tag.
        fragment.show(childFragmentManager, fragment.javaClass.simpleName)
    }

    /**
     * The details pages are reached from the signed-in main screen, so the action goes ahead.
     */
    override fun loginAndSelectProfile(onLoginSuccesOrEditSuccess: Action0) {
        onLoginSuccesOrEditSuccess.call()
    }

    companion object {
        const val SERIES_ID_KEY = "series_id"
    }
}
