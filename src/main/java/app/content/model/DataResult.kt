/*
 * Pairs a request status with optional data or an optional error.
 */
package app.content.model

import com.symerex.client.connect.core.util.DataRequestStatus

open class DataResult<out T : Any>(val status: DataRequestStatus, val data: T?, val error: Throwable?)
