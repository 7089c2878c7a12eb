/*
 * Shows a full-screen dialog that loads shared content assets in the background and then hands
 * them to a presenter to render playback options. onCreate inflates the layout and starts the
 * load, onStart shows a spinner and wires the close button, and a completed load swaps the spinner
 * for the options container. A failed load is logged and closes the dialog.
 */
package app.cache.dialogs

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.cache.record.OptionsPresenter
import app.recording.options.RecordOptionDialog
import app.content.model.SharedContentSource
import app.logging.AppLogger
import app.scroll.FullScreenDialog
import com.windstream.tv.platform.R
import androidx.annotation.MainThread
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.functions.Action1
import rx.schedulers.Schedulers

class PlaybackOptionsDialog(activity: Activity, private val playbackOptionsModel: SharedContentSource, finishDetailsOnPlaybackEnded: Boolean) : FullScreenDialog(activity) {
    /**
     * Built from the constructor flag; setupUI later receives the subscribed and unsubscribed
     * asset lists read from the model.
     */
    private val presenter = OptionsPresenter(finishDetailsOnPlaybackEnded)
    /**
     * Null until onCreate finds the overlay layout, so every use goes through a safe call.
     */
    private var viewHolder: RecordOptionDialog.OptionsViewHolder? = null

    init {
        setOwnerActivity(activity)
    }

    /**
     * Only completion matters here: toCompletable drops any emitted value, and showOptions reads
     * the lists straight from the model afterwards. loadData runs on the io scheduler and both
     * callbacks come back on the main thread, which showOptions requires.
     */
    private fun loadOptions() {
        playbackOptionsModel.loadData()
                .toCompletable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        object : Action0 {
                            override fun call() {
                                showOptions()
                            }
                        },
                        object : Action1<Throwable> {
                            // A failed load leaves nothing to show, so the dialog closes rather
                            // than keep the spinner up.
                            override fun call(t: Throwable) {
                                AppLogger.getLog().e(TAG, "Error while loading Playback Options: $t")
                                dismiss()
                            }
                        })
    }

    @MainThread
    private fun showOptions() {
        // The presenter fills the views before the container is revealed, so it becomes visible
        // already populated.
        presenter.setupUI(playbackOptionsModel.subscribedSharedRefAssets, playbackOptionsModel.unSubscribedSharedRefAssets, viewHolder, ownerActivity)
        viewHolder?.let {
            it.mSpinner.visibility = View.GONE
            it.mOptionsContainer.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.assets_options_overlay)

        // The holder must exist before loadOptions starts, since the completion callback writes
        // into it.
        viewHolder = RecordOptionDialog.OptionsViewHolder(findViewById<View>(R.id.playback_options_overlay_layout))
        loadOptions()
    }

    /**
     * Puts the views into the loading state, with the spinner shown and the options hidden, until
     * showOptions reverses both.
     */
    override fun onStart() {
        super.onStart()
        viewHolder?.let {
            it.mSpinner.visibility = View.VISIBLE
            it.mCloseButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    dismiss()
                }
            })
            it.mOptionsContainer.visibility = View.GONE
        }
    }

    companion object {
        val TAG: String = PlaybackOptionsDialog::class.java.simpleName
    }
}
