package app.obfuscation

import com.google.gson.Gson
import kotlin.experimental.xor
import kotlin.random.Random

/**
 * Alternates bytes from this and bs, starting with this, and appends the rest of one once the
 * other runs out, e.g. [c0,c1] and [m0,m1] give [c0,m0,c1,m1].
 */
private fun ByteArray.shuffleInsert(bs: ByteArray): ByteArray {
    val result = ByteArray(size + bs.size)
    var resultPos = 0
    var firstPos = 0
    var secondPos = 0
    while (resultPos < result.size) {
        if (firstPos < size) result[resultPos++] = this[firstPos++]
        if (secondPos < bs.size) result[resultPos++] = bs[secondPos++]
    }
    return result
}

private fun ByteArray.split(secondSize: Int): Pair<ByteArray, ByteArray> {
    val first = ByteArray(size - secondSize)
    val second = ByteArray(secondSize)
    var resultPos = 0
    var firstPos = 0
    var secondPos = 0

    forEach { byte ->
        if (resultPos and 1 == 0 && firstPos < first.size || secondPos == second.size) {
            first[firstPos++] = byte
        } else {
            second[secondPos++] = byte
        }
        resultPos += 1
    }

    return Pair(first, second)
}

/**
 * deobfuscates a byte array and parses it as a JSON map
 */
fun ByteArray.deobfuscateToMap(): Map<*, *> {
    return Gson().fromJson(this.deobfuscate().let(::String), Map::class.java)
}

/**
 *
 * obfuscate a byte array using the seed as a random byte source
 *
 * @param seed - uses Random(seed) instead of Random()
 */
@JvmOverloads
fun ByteArray.obfuscate(seed: Int? = null): ByteArray {
    val random = seed?.let(::Random) ?: Random.Default
    // The mask has one byte per input byte, so index % mask.size is just index, and a fixed seed
    // makes the mask repeatable.
    val mask = random.nextBytes(size)
    val crypt = foldIndexed(mutableListOf()) { index: Int, acc: MutableList<Byte>, byte: Byte ->
        acc += byte xor mask[index % mask.size]
        acc
    }.toByteArray()
    return crypt.shuffleInsert(mask)
}

/**
 * deobfuscates a byte array
 */
fun ByteArray.deobfuscate(): ByteArray {
    val (crypt, mask) = split(size / 2)

    return crypt.foldIndexed(mutableListOf()) { index: Int, acc: MutableList<Byte>, byte: Byte ->
        acc += byte xor mask[index % mask.size]
        acc
    }.toByteArray()
}

@JvmOverloads
fun Map<*, *>.obfuscate(seed: Int? = null): ByteArray {
    return Gson().toJson(this).toByteArray().obfuscate(seed)
}
