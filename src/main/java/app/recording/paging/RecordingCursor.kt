package app.recording.paging

import com.symerex.client.rest.data.Recording

/**
 * Cursor2 over Recording items; adds no members of its own.
 */
interface RecordingCursor : Cursor2<Recording>
