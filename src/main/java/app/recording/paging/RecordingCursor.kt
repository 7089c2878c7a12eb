package app.recording.paging

import com.symerex.client.rest.data.Recording

/**
 * Cursor over Recording items; adds no members of its own.
 */
interface RecordingCursor : Cursor<Recording>
