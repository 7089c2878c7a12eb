package com.symerex.client.personalization.objectbox

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * A recents row (resume point) of a profile in the personalization store. Property ids and order
 * are those of [RecentsData_]; [RecentsDataCursor] writes it.
 */
@Entity
class RecentsData(
        @Id var id: Long = 0,
        var ref_id: String? = null,
        var ref_type: String? = null,
        var duration: String? = null,
        var current_stream_position: String? = null,
        var created_time: Long = 0,
        var server_confirmed: Boolean = false,
        var completed: Boolean = false,
        var category: String? = null,
        var em_format: String? = null,
        var percent_completed: String? = null,
        var profile_id: String? = null)
