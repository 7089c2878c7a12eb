/*
 * Resizes a card's main image from its current size to a target size over 75 ms, interpolating
 * each dimension linearly on every frame.
 */
package app.tv.presenters

import android.view.animation.Animation
import android.view.animation.Transformation
import com.symerex.client.connect.tv.presenters.DraweeCardView

class ImageResizeAnimation(
    private val draweeCardView: DraweeCardView,
    private val targetWidth: Int,
    private val targetHeight: Int
) : Animation() {

    /**
     * The start size is read once at construction, so the image must already be laid out or both
     * values are 0.
     */
    private val startWidth: Int = draweeCardView.getMainImageView().width
    private val startHeight: Int = draweeCardView.getMainImageView().height

    override fun willChangeBounds(): Boolean {
        return true
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        // For example, a width of 200 to 300 at interpolatedTime 0.5 gives 250.
        val newHeight = startHeight + (targetHeight - startHeight) * interpolatedTime
        val newWidth = startWidth + (targetWidth - startWidth) * interpolatedTime

        draweeCardView.setMainImageDimensions(newWidth.toInt(), newHeight.toInt())
    }

    init {
        duration = 75
    }
}
