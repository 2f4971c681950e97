/*
 * UTF-8 charset for JSON text, visible from Java as a static field.
 */
package textutil

import java.nio.charset.Charset

object Encodings {
    @JvmField
    val jsonCharset: Charset = Charsets.UTF_8
}
