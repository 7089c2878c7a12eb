/*
 * The three states of a load: still loading, finished, or failed.
 */
package com.symerex.client.connect.core.models

enum class LoadingStatus {
    LOADING,
    COMPLETE,
    FAILURE
}
