package com.symerex.client.connect.core.recording

/**
 * The kind of recording quota the user holds. [value] ranks them, so a change to a higher value is
 * an upgrade. The order of the constants is fixed by RecordingSwitchMappings.
 */
enum class QuotaType(val value: Int) {
    ZERO(0),
    FIXED(1),
    UNLIMITED(2)
}
