/*
 * Adapts Android's Base64 utility to the codec interface with DEFAULT flags, which insert line
 * breaks when encoding.
 */
package app.content.catalog

import android.util.Base64

object Base64Codec : app.obfuscation.Base64Codec {
    override fun decode(byteArray: ByteArray): ByteArray = Base64.decode(byteArray, Base64.DEFAULT)
    override fun encode(byteArray: ByteArray): ByteArray = Base64.encode(byteArray, Base64.DEFAULT)
}
