package com.symerex.client.connect.core.flow

import android.net.Uri
import android.os.Bundle

/**
 * An action read from an action deep link such as `symerex://app/action/show/series/123?speed=2`:
 * the command after the `action` path segment ("/show"), the path segments after it as targets
 * ("series", "123") and the query parameters as arguments.
 */
class FlowAction(source: Uri) {
    val uri: String = source.toString()
    val action: String?
    val targets: List<String>
    val arguments: Bundle = Bundle()

    init {
        val segments = source.pathSegments.filter { it.isNotEmpty() }
        val start = segments.indexOf(ACTION_SEGMENT) + 1
        action = segments.getOrNull(start)?.let { "/$it" }
        targets = if (segments.size > start + 1) segments.subList(start + 1, segments.size) else emptyList()
        if (source.isHierarchical) {
            for (name in source.queryParameterNames) {
                arguments.putString(name, source.getQueryParameter(name))
            }
        }
    }

    val firstTarget: String
        get() = targets.firstOrNull() ?: ""

    val lastTarget: String
        get() = targets.lastOrNull() ?: ""

    val secondLastTarget: String
        get() = targets.getOrNull(targets.size - 2) ?: ""

    override fun toString() = "FlowAction($uri)"

    companion object {
        const val ACTION_SEGMENT = "action"
    }
}
