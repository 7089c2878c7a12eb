package app.obfuscation

/**
 * interface to abstract
 * base64 encoding and
 * decoding
 */
interface Base64Codec {
    /**
     * Implementations work on byte arrays so callers choose the text charset.
     */
    fun decode(input: ByteArray): ByteArray
    fun encode(input: ByteArray): ByteArray
}
