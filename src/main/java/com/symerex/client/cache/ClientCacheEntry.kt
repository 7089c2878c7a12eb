package com.symerex.client.cache

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Index

/**
 * One cached response: the key (MD5 of its URL), when it was received, and its message, headers
 * and body.
 */
@Entity
data class ClientCacheEntry(
    @Id var id: Long = 0L,
    @Index var key: String = "",
    var timestamp: Long = 0L,
    var body: String = "",
    var header: String = "",
    var message: String = ""
)
