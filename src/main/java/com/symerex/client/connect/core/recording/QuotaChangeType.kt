/*
 * The two directions a recording quota change can take: upgrade or downgrade.
 */
package com.symerex.client.connect.core.recording

enum class QuotaChangeType {
    UPGRADE,
    DOWNGRADE
}
