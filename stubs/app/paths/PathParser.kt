// Stand-in for a library's path parser.
package app.paths

import app.io.FsPath

object PathParser {
    fun parse(path: String): FsPath = FsPath(path)
}
