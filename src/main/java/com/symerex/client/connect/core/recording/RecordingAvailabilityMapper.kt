/*
 * Turns a program list into content data for the recordings whose program is in that list,
 * optionally also requiring the program to be playable on this device. Programs are indexed by id
 * first, so each recording needs only a map lookup, and on duplicate ids the last program wins.
 */
package com.symerex.client.connect.core.recording

import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.rest.data.ProgramData
import com.symerex.client.rest.data.Recording
import app.content.catalog.AppUtils
import app.util.StringUtils
import rx.Observable
import rx.functions.Func1

class RecordingAvailabilityMapper(private val recordings: List<Recording>, private val checkDrm: Boolean) :
    Func1<List<ProgramData>, Observable<ContentData>> {
    override fun call(programs: List<ProgramData>): Observable<ContentData> {
        // An empty program list gives an empty stream even when recordings exist.
        if (StringUtils.isEmpty(programs)) {
            return Observable.empty()
        }
        val programDataMap = HashMap<String, ProgramData?>()
        for (program in programs) {
            programDataMap[program.id] = program
        }

        return Observable.from(recordings)
                .filter { recording ->
                    val program = programDataMap[recording.program_id]
                    // With DRM checking on, the program must also be playable on this device
                    if (checkDrm) program != null && AppUtils.isContentAvailableOnDevice("play", program.drm_rights) else program != null
                }
                .map(RecordingContentMapper(programDataMap))
    }
}
