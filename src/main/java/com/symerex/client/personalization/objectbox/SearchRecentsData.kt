package com.symerex.client.personalization.objectbox

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * A recently searched keyword of a profile in the personalization store. Property ids are those
 * of [SearchRecentsData_]; [SearchRecentsDataCursor] writes it.
 */
@Entity
class SearchRecentsData(
        @Id var id: Long = 0,
        var keyword: String? = null,
        var modified_time: Long = 0,
        var profile_id: String? = null)
