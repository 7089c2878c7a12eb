/*
 * Looks up the playback header's text, quality, rating and logo views once from a root view, so
 * binders can set them directly.
 */
package app.tv.playback

import android.view.View
import android.widget.TextView
import app.playback.R
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Each lookup is cast to a non-null type, so a layout missing any of these ids makes construction
 * throw.
 */
class PlaybackHeaderVH(rootView: View) {
    val mTxtChannelNum: TextView = rootView.findViewById(R.id.txt_channel_num) as TextView
    val mTxtSeriesTitle: TextView = rootView.findViewById(R.id.txt_series_title) as TextView
    val mTxtProgramInfo: TextView = rootView.findViewById(R.id.txt_program_info) as TextView
    val mTxtAirTimeInfo: TextView = rootView.findViewById(R.id.txt_airtime_info) as TextView
    val mMediaQuality: TextView = rootView.findViewById(R.id.media_quality) as TextView
    val mParentalRating: TextView = rootView.findViewById(R.id.parental_rating) as TextView
    val mContentLogo: SimpleDraweeView = rootView.findViewById(R.id.img_channel_logo) as SimpleDraweeView
}
