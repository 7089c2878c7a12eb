package app.mobile.playback.controls

import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.windstream.tv.platform.R

/**
 * Animates the three skip arrows inside view; isRewind picks the left-moving animation, otherwise
 * the right-moving one.
 */
class PlaybackSkipAnimator(private val view: ViewGroup, private val isRewind: Boolean) {

    private val arrows: Triple<ImageView, ImageView, ImageView>
    /**
     * True from the first arrow animation start until the third arrow's end action runs; it blocks
     * the blink.
     */
    private var animationInProgress = false

    init {
        arrows = Triple(view.findViewById(R.id.first_arrow), view.findViewById(R.id.second_arrow), view.findViewById(R.id.third_arrow))
    }

    companion object {
        const val ALPHA_VISIBLE = 1f
        const val ALPHA_FADED = 0.1f
        const val FIRST_ARROW_DELAY = 0L
        const val SECOND_ARROW_DELAY = 200L
        const val THIRD_ARROW_DELAY = 400L
    }

    private fun startBlinkAnimation() {
        // The blink is skipped while the arrow sequence is running.
        if(!animationInProgress) view.startAnimation(AnimationUtils.loadAnimation(view.context, R.anim.blink))
    }

    private fun startFadeAndZoomAnimation() {
        if (isRewind)
            startAnimation(R.anim.fade_and_zoom_toward_left)
        else
            startAnimation(R.anim.fade_and_zoom_toward_right)
    }

    /**
     * @param isFadeAndZoom boolean
     *
     * Starts the fade and zoom animations of the 3 skip arrows when [isFadeAndZoom] is true,
     * otherwise a blink animation of the whole view is played instead.
     *
     */
    fun animate(isFadeAndZoom: Boolean) {
        if (isFadeAndZoom) {
            startFadeAndZoomAnimation()
        } else {
            startBlinkAnimation()
        }
    }

    fun clearAnimation() {
        for (arrow in arrows.toList())
            arrow.clearAnimation()

        view.clearAnimation()
    }

    private fun startAnimation(animResId: Int) {
        // set arrows initial alpha to faded
        for (arrow in arrows.toList())
            // All arrows start faded, so each lights up only when its own animation begins.
            arrow.alpha = ALPHA_FADED

        // run animation after start delay for each arrow
        startAnimationPostDelay(arrows.first, animResId, FIRST_ARROW_DELAY)
        // The starts are staggered at 0, 200 and 400 ms, so the arrows light up in turn.
        startAnimationPostDelay(arrows.second, animResId, SECOND_ARROW_DELAY)
        // Only the last arrow carries the end action, so the alphas reset and the flag clears once
        // the whole sequence finishes.
        startAnimationPostDelay(arrows.third, animResId, THIRD_ARROW_DELAY,
            Runnable {
                // set arrows initial alpha back to 1
                for (arrow in arrows.toList())
                    arrow.alpha = ALPHA_VISIBLE
                animationInProgress = false
            })
    }

    private fun startAnimationPostDelay(arrow: ImageView, animResId: Int, delayInMs: Long, actionOnAnimationEnd: Runnable? = null) {
        arrow.postDelayed({
            startArrowAnimation(arrow, animResId, actionOnAnimationEnd)
        }, delayInMs)
    }

    private fun startArrowAnimation(arrow: ImageView, animResId: Int, actionOnAnimationEnd: Runnable?) {
        // A fresh animation is loaded for each arrow, so each one gets its own listener.
        val arrowAnimation = AnimationUtils.loadAnimation(view.context, animResId)
        arrowAnimation.setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationRepeat(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                // set arrow alpha to faded
                arrow.alpha = ALPHA_FADED
                // run action on animation end, if there is one
                actionOnAnimationEnd?.run()
            }

            override fun onAnimationStart(animation: Animation?) {
                // set arrow alpha back to visible
                arrow.alpha = ALPHA_VISIBLE
                animationInProgress = true
            }
        })

        arrow.startAnimation(arrowAnimation)
    }
}
