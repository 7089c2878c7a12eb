/*
 * Small helpers for uppercase hex formatting of bytes, a randomly delayed call, LateInitHolder
 * construction and HMAC-SHA256 digests.
 */
package app.util

import com.symerex.client.util.RandomDelayer
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

private val HEX_DIGITS = "0123456789ABCDEF".toCharArray()

fun ByteArray.toHexString(): String {
    // Writes two digits per byte, high nibble first after masking to 0..255, so byte -1 becomes
    // "FF".
    val hex = CharArray(size * 2)

    forEachIndexed { i, byte ->
        val intValue = byte.toInt() and 0xFF

        hex[i * 2] = HEX_DIGITS[intValue ushr 4] // `ushr` forces unsigned
        hex[i * 2 + 1] = HEX_DIGITS[intValue and 0x0f]
    }
    return String(hex)
}

/**
 * calls [block] after a random delay
 */
fun <T> afterCalling(block: suspend () -> T): Delayer<T> {
    return RandomDelayer(block)
}

/**
 * The holder starts empty, so reading value throws until it is assigned.
 */
fun <T> emptyHolderOf(): LateInitHolder<T> = LateInitHolder()

/**
 * wraps non null types in late init holder
 */
fun <T : Any> holderOf(initValue: T) =
        LateInitHolder(initValue)


/**
 * The key and the message are UTF-8 encoded, and the result is the raw 32-byte MAC.
 */
fun hmacSha256Hash(value: String, secret: String): ByteArray {
    return Mac
            .getInstance("HmacSHA256")
            .also { it.init(SecretKeySpec(/* key = */ secret.toByteArray(),
                    /* algorithm = */ "HmacSHA256")) }
            .doFinal(value.toByteArray())
}
