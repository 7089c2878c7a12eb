/*
 * Builds one Recording step by step for use as content data. The constructor takes a fresh "rec_N"
 * id from the shared counter nextRecordingId and sets a placeholder program id. It then copies the
 * program's fields when a program is given. Each setter changes the single Recording the builder
 * holds and returns the builder, so calls chain. build returns that same instance, so setters
 * called after build still change it. setCompleted copies times only from an attached program, so
 * attach the program before calling it.
 */
package app.content.builders

import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.rest.data.ProgramData
import com.symerex.client.rest.data.Recording
import app.datasource.ContentDataMapper
import app.util.TimeUtils

/**
 * Fluent builder for [Recording] instances backed by a [ProgramData].
 *
 * @param program Optional program whose metadata (channel, times, category) is
 *   pre-populated onto the resulting [Recording].
 */
class RecordingBuilder(private var program: ProgramData? = null) {

    private val recording: Recording = Recording()

    init {
        // Post-increment: the first builder gets 1 and leaves the counter at 2. The counter is
        // top-level and never reset here, so ids depend on how many builders were created before.
        val id = nextRecordingId++
        recording.id = "rec_$id"
        // Placeholder derived from the generated id, e.g. "program_rec_1"; forProgram replaces it
        // once a program is attached.
        recording.program_id = "program_${recording.id}"
        // Runs after the id is set, so an attached program replaces the placeholder program_id but
        // keeps the generated id.
        program?.let { forProgram(it) }
    }

    fun build(): Recording = recording

    /**
     * Maps this recording to a [ContentData].
     * Uses [ContentDataMapper.fromIndividualRecording] with the program when one is attached,
     * or with the recording alone otherwise.
     */
    fun buildContent(): ContentData {
        // Local copy lets the mutable property smart-cast to non-null for the mapper call.
        val prog = program
        return if (prog != null) {
            ContentDataMapper.fromIndividualRecording(recording, prog)
        } else {
            ContentDataMapper.fromIndividualRecording(recording)
        }
    }

    /**
     * Delegates to the ProgramData overload through the content's programData.
     */
    fun forProgram(program: ContentData): RecordingBuilder = forProgram(program.programData)

    fun setAsEpisode(): RecordingBuilder = apply {
        recording.category.add("tv")
    }

    fun setAsMovie(): RecordingBuilder = apply {
        recording.category.add("movies")
    }

    fun setCompleted() = apply {
        // With no program attached, the recording times keep whatever earlier setters wrote; only
        // the status changes.
        program?.let {
            recording.recording_start_time = it.start_time
            recording.recording_end_time = it.end_time
        }
        setStatus("completed")
    }

    fun setError() = apply { setStatus("error") }

    fun setJustInitiated() = apply {
        val now = TimeUtils.currentTimeSeconds
        // E.g. now = 1000 gives recording_start_time 985 and recording_end_time 0, the value used
        // for a recording that has not ended.
        recording.recording_start_time = now - JUST_INITIATED_OFFSET_SECONDS
        recording.recording_end_time = UNKNOWN_END_TIME_SECONDS
        setStatus("ongoing")
    }

    fun setOnGoing() = apply {
        val now = TimeUtils.currentTimeSeconds
        recording.recording_start_time = now - ONGOING_OFFSET_SECONDS
        recording.recording_end_time = UNKNOWN_END_TIME_SECONDS
        // Fills the scheduled window only when none was set. E.g. now = 1000 gives start_time 500
        // and end_time 1500, so now sits midway.
        if (recording.start_time == 0L) {
            recording.start_time = recording.recording_start_time
            recording.end_time = now + ONGOING_OFFSET_SECONDS
        }
        setStatus("ongoing")
    }

    fun setPartial() = apply { setStatus("partial") }

    fun setPostRoll(postRollTime: Int) = apply {
        // Kept as text, e.g. 30 becomes "30".
        recording.post_roll_duration = postRollTime.toString()
    }

    fun setScheduled(
        startTimeSeconds: Long = Long.MAX_VALUE,
        endTimeSeconds: Long = Long.MAX_VALUE
    ) = apply {
        recording.start_time = startTimeSeconds
        recording.end_time = endTimeSeconds
        setStatus("scheduled")
    }

    fun setStatus(status: String): RecordingBuilder = apply {
        recording.recording_status = status
    }

    fun withExpiryDate(expiryDateInSeconds: Long) = apply {
        recording.expiry_time = expiryDateInSeconds
    }

    fun withId(recordingId: String): RecordingBuilder = apply {
        recording.id = recordingId
    }

    fun withProgram(program: ProgramData): RecordingBuilder = apply {
        this.program = program
        forProgram(program)
    }

    fun withSharedId(sharedId: String): RecordingBuilder = apply {
        recording.shared_ref_id = sharedId
    }

    fun forProgram(program: ProgramData): RecordingBuilder {
        this.program = program
        recording.program_id = program.id
        recording.series_id = program.series_id
        recording.shared_ref_id = program.shared_ref_id
        recording.channel_id = program.channel_id
        recording.start_time = program.start_time
        recording.end_time = program.end_time
        // Copies the list so that later category changes on the recording leave the program's own
        // list untouched.
        recording.category = ArrayList(program.category)
        return this
    }
}
