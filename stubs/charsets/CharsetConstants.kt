// Stand-in for a library's charset constant.
package charsets

import java.nio.charset.Charset

object CharsetConstants {
    val defaultCharset: Charset = Charsets.UTF_8
}
