package app.obfuscation

/**
 * base64 encodes obfuscated byte arrays
 *
 * @param base64 - base64 encoder
 */
class ObfuscatedCodec(
        val base64: Base64Codec
) {
    fun decodeAndDeobfuscate(string: String): ByteArray {
        return base64.decode(string.toByteArray()).deobfuscate()
    }

    fun decodeAndDeobfuscateToMap(string: String): Map<*, *> {
        return base64.decode(string.toByteArray()).deobfuscateToMap()
    }

    /**
     * Passing the same seed yields the same mask and hence the same output string.
     */
    @JvmOverloads
    fun obfuscateAndEncode(byteArray: ByteArray, seed: Int? = null): String {
        return base64
                .encode(byteArray.obfuscate(seed))
                .let(::String)
    }

    @JvmOverloads
    fun obfuscateAndEncode(map: Map<*, *>, seed: Int? = null): String {
        return base64
                .encode(map.obfuscate(seed))
                .let(::String)
    }
}
