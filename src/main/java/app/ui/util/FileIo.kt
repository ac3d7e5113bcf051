/*
 * Holds a shared weak context reference and an installation id slot, and writes or reads an
 * installation file that holds a random UUID as UTF-8 text.
 */
package app.ui.util

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.io.RandomAccessFile
import java.lang.ref.WeakReference
import java.util.UUID

object FileIo {
    var contextRef: WeakReference<Context>? = null
    var installationId: String? = null
    fun writeInstallationFile(targetFile : File) {
        // Creates or overwrites the file with a fresh 36-character UUID, so each call replaces the
        // previous id.
        FileOutputStream(targetFile).use { fos ->
            fos.write(UUID.randomUUID().toString().toByteArray(Charsets.UTF_8))
        }
    }
    fun readInstallationFile(targetFile: File): String {
        RandomAccessFile(targetFile, "r").use { raf ->
            val b = ByteArray(raf.length().toInt())
            raf.readFully(b)
            return String(b, Charsets.UTF_8)
        }
    }
}
