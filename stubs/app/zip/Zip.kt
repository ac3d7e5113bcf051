// Stand-ins for a library's zip reader (ActionRunner kind 14): the end-of-central-directory
// record, a central-directory entry, the entry reader and the archive as a store of entries.
package app.zip

import app.io.BufferedSource
import app.io.FileStore
import app.io.FsPath
import java.io.IOException

class CentralDirectoryRecord(val entryCount: Long, val centralDirectoryOffset: Long, val commentLength: Int)

class ZipEntryRecord(val path: FsPath, val headerOffset: Long)

class ResourceStore(val classLoader: ClassLoader, val fileStore: FileStore = FileStore()) {
    companion object {
        val ROOT_PATH = FsPath("/")
    }
}

object ZipFormat {
    fun hex(value: Int): String = "0x" + Integer.toHexString(value)

    /** Reads one central-directory file header (signature 0x02014b50). */
    fun readEntry(source: BufferedSource): ZipEntryRecord {
        val signature = source.readInt()
        if (signature != 0x02014b50) {
            throw IOException("bad zip: expected " + hex(0x02014b50) + " but was " + hex(signature))
        }
        source.skip(24L)
        val nameLength = source.readShort().toInt() and 0xffff
        val extraLength = source.readShort().toInt() and 0xffff
        val commentLength = source.readShort().toInt() and 0xffff
        source.skip(8L)
        val headerOffset = source.readInt().toLong() and 0xffffffffL
        val name = source.readText(nameLength)
        source.skip(extraLength.toLong() + commentLength)
        return ZipEntryRecord(FsPath("/$name"), headerOffset)
    }

    fun indexEntries(entries: List<ZipEntryRecord>): Map<FsPath, ZipEntryRecord> = entries.associateBy { it.path }
}
