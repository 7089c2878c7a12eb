/*
 * Holds shared styling values for program guide views: debug flag strings, a blank placeholder
 * icon, left padding and text colors for current and future programs. Each value is read from the
 * resources of AppManager.getContext() when the object is initialized. Kotlin does that on first
 * access to EpgStyle, so the context must already be usable at that point.
 */
package app.epg

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.PaintDrawable
import app.core.R
import com.symerex.client.connect.core.AppManager

internal object EpgStyle {
    const val ICON_SIZE = 13
    val startOverFlag: String = AppManager.getContext().resources.getString(
            R.string.debug_startover_flag)
    val recordingFlag: String = AppManager.getContext().resources.getString(
            R.string.debug_recording_flag)
    val recordingIhOnlyFlag: String = AppManager.getContext().resources.getString(
            R.string.debug_recording_ih_only_flag)
    val timeshiftFlagFmt: String = AppManager.getContext().resources.getString(
            R.string.debug_timeshift_flag_fmt)
    val catchupFlagFmt: String = AppManager.getContext().resources.getString(
            R.string.debug_catchup_flag_fmt)

    /**
     * setBounds gives this transparent drawable a 13 by 13 box. A drawable's bounds are empty
     * until set, so without this call it would take up no space.
     */
    val defaultLeftDrawable: Drawable = PaintDrawable(
            AppManager.getContext().resources
                    .getColor(R.color.transparent))
            .apply { setBounds(0, 0, ICON_SIZE, ICON_SIZE) }

    /**
     * getDimensionPixelSize converts the dimension to whole pixels, so this value is in pixels,
     * not dp.
     */
    val defaultLeftPadding = AppManager.getContext().resources.getDimensionPixelSize(
            R.dimen.epg_program_view_left_padding)

    val currentColor: ColorStateList =
            AppManager.getContext().resources.getColorStateList(
                    R.color.epg_program_text_color)

    val futureColor: ColorStateList =
            AppManager.getContext().resources.getColorStateList(
                    R.color.epg_program_future_text_color)
}
