// Stand-in for a library's resource filter: class files are not resources.
package app.filter

import app.io.FsPath

object PathFilter {
    fun accepts(path: FsPath): Boolean = !path.path.endsWith(".class", ignoreCase = true)
}
