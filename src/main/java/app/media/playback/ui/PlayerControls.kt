package app.media.playback.ui

import com.symerex.client.connect.core.datasources.ContentData

/** Interface for controlling the player view. */
public interface PlayerControls {
    /** Get the current position of the seek bar progress.  */
    public val seekBarProgress: Long

    /** Get the start of the seek bar range.  */
    public val seekBarStartRange: Int

    /** Indicates whether to display thumbnail images when seeking.  */  
     public val isThumbnailOn: Boolean

    /** Update the seek range for the player view controls.
     * @param startTimeSecs Seek bar start time
     * @param endTimeSecs Seek bar end time
     */
    public fun updateSeekRange(startTimeSecs: Long, endTimeSecs: Long)

    /** Sets the max duration of the seek bar.  */
    public fun seekMaxDuration(timeSecs: Int)

    /** Update the current position of the seek bar progress.  */
    public fun updateSeekBarProgress(timeSecs: Int)

    /** Indicates whether the live playback button is visible.  */
    public fun setLivePlaybackBtnVisibility(isVisible: Boolean)

    /** Indicates whether the seek thumb is visible.  */
    public fun setSeekThumbVisibility(isVisible: Boolean)

    /** Indicates whether the playback should be regarded as live playback or not.  */
    public val isInLiveMode: Boolean

    /** Setup the recording button and information corresponding to the given content data.  */
    public fun setupRecordBtn(data: ContentData?)

    /** Update the media info in the player views.  */
    public fun updateMediaInfo()

    /** Trigger the handling of playback state changed.  */
    public fun playbackStateChanged()

    /** Sets the visibility of the Play/Pause button.  */
    public fun setPlayBtnVisibility(isVisible: Boolean)

    /** Sets the state of the Play/Pause button.  */
    public fun setPlayBtnState(playing: Boolean)

    /** Indicates whether the restart button is visible.  */
    public fun setRestartBtnVisibility(isVisible: Boolean)
}
