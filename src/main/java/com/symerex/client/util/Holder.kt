/*
 * Holds a later-assigned value; reading value before assignment throws, so check isInitialized
 * first.
 */
package com.symerex.client.util

class Holder<T : Any> {
    lateinit var value: T

    val isInitialized: Boolean
        get() = this::value.isInitialized
}
