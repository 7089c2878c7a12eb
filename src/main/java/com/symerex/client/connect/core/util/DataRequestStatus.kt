/*
 * Outcome of a data request: success, or failure from data or the network.
 */
package com.symerex.client.connect.core.util

enum class DataRequestStatus {
    SUCCESS,
    DATA_ERROR,
    NETWORK_ERROR
}
