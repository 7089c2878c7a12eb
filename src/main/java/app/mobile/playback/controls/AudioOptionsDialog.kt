/*
 * The views are built once in onCreate, and showTracks fills the radio group then. It refills the
 * group each time the track model reports an update, which can happen only between onStart and
 * onStop, where the listener is set and cleared. The caption switch writes its state to both the
 * caption manager and the playback controls.
 */
package app.mobile.playback.controls

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView
import app.device2.MobiAudioTrack
import app.media.ClosedCaptionManager
import app.scroll.FullScreenDialog
import com.symerex.client.connect.core.media.audio.AudioTrackPresenter
import com.windstream.tv.platform.R
import media.audio.track.AudioTrackModel
import java.util.Locale

/**
 * The audio options of the phone and tablet player: one choice per audio track of the playing
 * media (the selected one checked), and the closed captions switch when captions are available.
 * Picking a track selects it in the player at once.
 */
class AudioOptionsDialog(
    context: Context,
    private val audioModel: AudioTrackModel,
    private val audioTrackPresenter: AudioTrackPresenter,
    private val playbackControls: MobilePlaybackControls
) : FullScreenDialog(context) {

    private lateinit var trackGroup: RadioGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dictionary = audioTrackPresenter.clientDictionary
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(48, 48, 48, 48)
        }
        root.addView(TextView(context).apply {
            text = dictionary.getString(R.string.playback_audio_options_button_title)
            textSize = 20f
        })
        trackGroup = RadioGroup(context)
        // Zero height with weight 1 gives the scroll view the space the title, switch and button
        // leave, so Close stays visible with many tracks.
        root.addView(ScrollView(context).apply { addView(trackGroup) },
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        // Read once when the views are built, so a dialog already created never adds the switch
        // later.
        if (ClosedCaptionManager.ccAvailable) {
            root.addView(Switch(context).apply {
                text = dictionary.getString(R.string.cc_on_text)
                isChecked = playbackControls.closedCaptionState
                // The listener is attached after the initial check state is set, so showing the
                // current state does not write it back.
                setOnCheckedChangeListener { _: CompoundButton, checked: Boolean ->
                    ClosedCaptionManager.setClosedCaptionState(checked)
                    playbackControls.setClosedCaptionState(checked)
                }
            })
        }
        root.addView(Button(context).apply {
            text = dictionary.getString(R.string.close)
            setOnClickListener { dismiss() }
        })
        setContentView(root)
        showTracks()
    }

    override fun onStart() {
        super.onStart()
        // Tracks may change while the dialog is up (a new stream, a late manifest).
        audioModel.setListener(object : AudioTrackModel.Listener {
            override fun onAudioTracksUpdated() {
                showTracks()
            }
        })
    }

    override fun onStop() {
        audioModel.setListener(null)
        super.onStop()
    }

    private fun showTracks() {
        // The group listener is removed during the rebuild because adding an already checked
        // button makes the group report it as checked, which would select the current track again.
        trackGroup.setOnCheckedChangeListener(null)
        trackGroup.removeAllViews()
        val tracks = audioModel.audioTracks
        tracks.forEachIndexed { index, track ->
            trackGroup.addView(RadioButton(context).apply {
                // Ids are the track index plus one: the third track gets id 3 and maps back to
                // index 2 below, and a cleared group reporting -1 finds no track.
                id = index + 1
                text = labelOf(track)
                isChecked = track == audioModel.currentTrack
            })
        }
        trackGroup.setOnCheckedChangeListener { _, checkedId ->
            tracks.getOrNull(checkedId - 1)?.let { audioModel.selectTrack(it) }
        }
    }

    /** The track's language in the device's language, marked when it is described or surround. */
    private fun labelOf(track: MobiAudioTrack): String {
        val language = track.language
        val name = if (language.isNullOrEmpty()) "" else Locale(language).getDisplayLanguage(Locale.getDefault())
        val sb = StringBuilder(name)
        if (track.type.isDescriptive()) sb.append(" (AD)")
        if (track.type.isSurroundSound()) sb.append(" 5.1")
        // Trim drops the leading space when the language is missing, so a descriptive track
        // without a language reads (AD), while en, descriptive and surround reads English (AD) 5.1
        // in an English locale.
        return sb.toString().trim()
    }
}
