// Stand-ins for a library's file-system types (ActionRunner kind 14, the class-path resource
// scan): a path, the local file store with its random-access handles, and a little-endian
// buffered source over a handle (zip records are little-endian).
package app.io

import java.io.Closeable
import java.io.File
import java.io.RandomAccessFile

data class FsPath(val path: String) {
    override fun toString(): String = path
}

class FileHandle(private val file: RandomAccessFile) : Closeable {
    fun size(): Long = file.length()
    fun source(offset: Long): FileSource = FileSource(file, offset)
    override fun close() = file.close()
}

class FileSource(val file: RandomAccessFile, var position: Long)

class FileStore {
    fun open(path: FsPath): FileHandle = FileHandle(RandomAccessFile(File(path.path), "r"))
}

class BufferedSource(private val source: FileSource) : Closeable {
    private fun readByte(): Int {
        source.file.seek(source.position)
        val b = source.file.read()
        if (b < 0) throw java.io.EOFException()
        source.position++
        return b
    }

    fun readShort(): Short = (readByte() or (readByte() shl 8)).toShort()
    fun readInt(): Int = readByte() or (readByte() shl 8) or (readByte() shl 16) or (readByte() shl 24)
    fun readLong(): Long = (readInt().toLong() and 0xffffffffL) or (readInt().toLong() shl 32)
    fun skip(count: Long) {
        source.position += count
    }

    fun readText(length: Int): String {
        val bytes = ByteArray(length) { readByte().toByte() }
        return String(bytes, Charsets.UTF_8)
    }

    override fun close() {}
}

/** A zip archive as a store of its entries. */
class ZipFileStore(val zipPath: FsPath, val fileStore: FileStore, val entries: Map<FsPath, Any>)

object Buffers {
    fun buffer(source: FileSource): BufferedSource = BufferedSource(source)
}
