/*
 * Turns a blackout policy's action string, or a failure, into a type plus one string argument.
 * Both policy constructors pass the policy's action content, or null, to the private constructor,
 * which classifies it. The accessors check the type before returning the argument.
 */
package com.symerex.client.connect.core.media.blackout

import android.text.TextUtils
import com.symerex.platform.core.dto.RangeBlackoutPolicy
import com.symerex.platform.core.dto.TsBlackoutPolicy

/**
 * Hold information about a blackout
 */
class Blackout {
    companion object {
        const val BLACKOUT_WITH_IMAGE_CODE = "urn:scte:224:action:blackout"
    }

    enum class Type {
        MEDIA, IMAGE, TEXT, ERROR, NONE
    }

    val type: Type
    val argument: String

    constructor(policy: TsBlackoutPolicy?) : this(policy?.actions?.content)

    constructor(policy: RangeBlackoutPolicy?) : this(policy?.actions?.content)

    private constructor(action: String?) {
        when {
            // A null or empty action means no blackout, so isActive reports false.
            action == null || action.isEmpty() -> {
                type = Type.NONE
                argument = ""
            }
            // This is checked before the http prefix test. The exact image code gives IMAGE with
            // an empty argument, so imageUrl then returns an empty string.
            action == BLACKOUT_WITH_IMAGE_CODE -> {
                type = Type.IMAGE
                argument = ""
            }
            // Any other action starting with http becomes IMAGE and keeps the whole string as its
            // URL.
            action.startsWith("http") -> {
                type = Type.IMAGE
                argument = action
            }
            // Every remaining non-empty action is taken as a media id.
            !TextUtils.isEmpty(action) -> {
                type = Type.MEDIA
                argument = action
            }
            else -> {
                type = Type.NONE
                argument = ""
            }
        }
    }

    constructor(throwable: Throwable) {
        type = Type.ERROR
        // An error keeps the throwable's message, or an empty string when there is none.
        argument = throwable.message.orEmpty()
    }

    val mediaId: String
        get() {
            check(type === Type.MEDIA) { "Calling getMedia() on non-media type!" }
            return argument
        }

    val imageUrl: String
        get() {
            check(type === Type.IMAGE) { "Calling getImageUrl() on non-image type!" }
            return argument
        }

    val isActive: Boolean
        get() = type !== Type.NONE

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Blackout

        if (argument != other.argument) return false
        return type == other.type
    }

    override fun hashCode(): Int {
        // Uses the same two fields as equals, so equal blackouts hash alike.
        return 31 * argument.hashCode() + type.hashCode()
    }

    override fun toString(): String {
        return "Blackout(type=$type, argument=$argument)"
    }
}
