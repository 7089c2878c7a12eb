/*
 * Shows a full-screen post-roll duration chooser. init must be called before the view is created,
 * because onCreateView and the select callback read the lateinit model and listener. Closing
 * dismisses the dialog, and selecting reports the model's selected post-roll to the listener.
 */
package app.recording.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.recording.loader.PostRollListener
import app.recording.loader.PostRollModel
import app.recording.loader.PostRollScreenView
import com.windstream.tv.platform.R

class PostRollDialog : DialogFragment() {

    private lateinit var model: PostRollModel
    private var postRollView: PostRollScreenView? = null
    private lateinit var onPostRollSelected: PostRollListener

    fun init(model: PostRollModel, callBack:PostRollListener) {
        this.model = model
        this.onPostRollSelected = callBack
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set in onCreate so it is in place before the dialog window is built.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view: ViewGroup = inflater.inflate(R.layout.post_roll_duration_overlay, container, false) as ViewGroup
        postRollView = PostRollScreenView(view, object :PostRollScreenView.Actions {
            override fun close() {
                dismiss()
            }

            override fun select() {
                onPostRollSelected.onPostRollSelected(model.selectedPostRoll)
            }

        })
        postRollView?.bind(model)
        return view
    }

    override fun onDestroyView() {
        // Drops the wrapper so it keeps no hold on the destroyed views.
        postRollView = null
        super.onDestroyView()
    }
}
