/*
 * Builds duration buttons from a resource integer array and records the user's pick in a
 * PostRollModel. bind stores the model, reads the array into postRollArray, stacks the buttons
 * vertically on mobile, then creates one AnimatedButton per value. bind must come first because
 * button styling and click handling both read the model. A click stores a changed value in
 * model.selectedPostRoll and calls actions.select, then calls actions.close every time. Each
 * button is tagged with its raw value, which getButtonByTag uses to find it again.
 */
package app.recording.loader

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.core.AppResources
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.ui.AnimatedButton
import androidx.annotation.UiThread
import java.util.ArrayList

class PostRollScreenView(view: ViewGroup, private val actions: Actions) {
    private val vh: ViewHolder
    private val context: Context
    /**
     * Values in resource order; button i shows postRollArray[i].
     */
    private var postRollArray: MutableList<Int>
    /**
     * Set in bind; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var model: PostRollModel

    interface Actions {
        fun select()

        fun close()
    }

    init {
        postRollArray = ArrayList()
        vh = ViewHolder(view)
        context = view.context
    }

    private fun setupButtons() {
        val postRollArraySize = postRollArray.size
        for (i in 0 until postRollArraySize) {
            val btn = createButton()
            bindButtonValue(btn, postRollArray[i])

            vh.postRollDurationButtonsView.addView(btn)

            btn.setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View) {
                    val value = postRollArray[i]
                    // Re-choosing the current value skips select but still closes.
                    if (value != model.selectedPostRoll) {
                        model.selectedPostRoll = value
                        actions.select()
                    }
                    actions.close()
                }
            })
        }
    }

    @UiThread
    fun bind(model: PostRollModel) {
        this.model = model

        val duration = context.resources.obtainTypedArray(
            AppResources.ArrayIds.post_roll_duration_array
        )
        for (value in 0 until duration.length()) {
            // getInt falls back to 0 for an entry with no value.
            postRollArray.add(duration.getInt(value, 0))
        }
        // The typed array goes back to the pool and must not be read after this.
        duration.recycle()

        if (AppManager.isMobile()) {
            vh.postRollDurationButtonsView.setOrientation(LinearLayout.VERTICAL)
        }

        setupButtons()
    }

    private fun createButton(): AnimatedButton {
        val btn = AnimatedButton(context)
        btn.setId(AppResources.Ids.post_roll_duration_button)

        // Width and height use the same dimension, so buttons are square; toInt truncates the
        // fraction.
        val lp = LinearLayout.LayoutParams(context.resources.getDimension(
            AppResources.DimenIds.post_roll_duration_button_dimension
        ).toInt(), context.resources.getDimension(
            AppResources.DimenIds.post_roll_duration_button_dimension
        ).toInt())
        btn.setLayoutParams(lp)
        // lp is the object already handed to the button, so these margins still take effect when
        // it is laid out.
        lp.setMargins(
            context.resources.getDimension(
                AppResources.DimenIds.post_roll_roll_duration_button_margin
            ).toInt(),
            context.resources.getDimension(
                AppResources.DimenIds.post_roll_roll_duration_button_margin
            ).toInt(),
            context.resources.getDimension(
                AppResources.DimenIds.post_roll_roll_duration_button_margin
            ).toInt(),
            context.resources.getDimension(
                AppResources.DimenIds.post_roll_roll_duration_button_margin
            ).toInt()
        )

        if (AppManager.isTVDevice()) {
            btn.setBackgroundResource(AppResources.DrawableIds.post_roll_duration_button_bg)
        } else {
            btn.setBackground(null)
        }
        return btn
    }

    private fun bindButtonValue(button: AnimatedButton, value: Int) {
        // On TV the selected style is never used, so a selected value shows the default style if
        // it equals defaultPostRoll and the plain style otherwise.
        if (value == model.selectedPostRoll && !AppManager.isTVDevice()) {
            button.setTextAppearance(context, AppResources.StyleRes.PostRollButtonTextSelected)
        } else if (value == model.defaultPostRoll) {
            button.setTextAppearance(context, AppResources.StyleRes.PostRollButtonTextDefault)
        } else {
            button.setTextAppearance(context, AppResources.StyleRes.PostRollButtonText)
        }
        // Integer division: a value of 150 shows as "2".
        button.setText((value / 60).toString())
        button.setTag(value)
    }

    fun getButtonByTag(tag: Int): AnimatedButton {
        val btn = vh.postRollDurationButtonsView.findViewWithTag<View>(tag)
        // If no child has the tag, the null result fails this cast with an exception.
        return btn as AnimatedButton
    }

    class ViewHolder(view: ViewGroup) {
        val postRollDurationButtonsView: LinearLayout = view
            .findViewById<LinearLayout>(AppResources.Ids.post_roll_duration_button_view)!!
    }
}
