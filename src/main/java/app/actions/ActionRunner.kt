/*
 * Runs one deferred action, chosen by an integer kind fixed at construction. Each kind casts the
 * held target to one fixed type and runs one operation on it. Most kinds cancel or finish a
 * screen, run a wrapped callback or signal an object, and return Unit. Kind 4 returns a fresh UUID
 * string, kind 13 returns null, and kinds 14 to 16 return lists. Kind 14 is the long path: it
 * gathers classpath resource roots, reading each jar's zip end record, any zip64 records and the
 * central directory to build an indexed ZipFileStore.
 */
package app.actions

import android.app.Activity
import app.adsettings.BillingFlowRunnable
import androidx.activity.ComponentActivity
import app.filter.PathFilter
import app.ids.IdProvider
import app.io.Buffers
import app.io.FsPath
import app.io.ZipFileStore
import app.paths.PathParser
import app.state.StateObserver
import app.state.StateOwner
import tasks.DeferredAction
import app.widget.async.CoinBoxAnimator
import app.zip.CentralDirectoryRecord
import app.zip.ResourceStore
import app.zip.ZipEntryRecord
import app.zip.ZipFormat
import com.solritra.ui.Details.DetailsActivity
import com.solritra.ui.Details.InfoWebViewActivity
import com.solritra.ui.Profile.ProfileListActivity
import com.solritra.ui.appWidgets.taxSplitBox.BoxLayout
import com.solritra.ui.home.ContactActivity
import com.solritra.ui.hra.CalculateHraActivity
import com.solritra.ui.hra.RentDeductionActivity
import com.solritra.ui.settings.AccountSettingsActivity
import com.solritra.ui.settings.SecuritySettingsActivity
import com.solritra.ui.settings.SettingsActivity
import java.io.File
import java.io.IOException
import java.net.URI
import java.util.Collections
import java.util.UUID
import javax.net.ssl.SSLPeerUnverifiedException
import okhttp3.internal.http2.Http2Connection

/**
 * Holds the object to act on and the kind that picks what invoke does with it; both are read-only
 * after construction.
 */
class ActionRunner(
    val target: Any?,
    val kind: Int
) : DeferredAction {
    /**
     * Every branch except 16 casts with a non-null `as`, so a null target, or one of the wrong
     * type for its kind, throws instead of returning. Any kind not matched above falls to the else
     * branch.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> (target as ProfileListActivity).run {
            cancelWithResult()
            Unit
        }

        1 -> (target as CoinBoxAnimator).run {
            invoke()
            Unit
        }

        2 -> (target as BillingFlowRunnable).run {
            invoke()
            Unit
        }

        3 -> (target as ContactActivity).run {
            cancelWithResult()
            Unit
        }

        // The target is only cast, and its own members are not used; each call yields a different
        // random UUID string.
        4 -> (target as IdProvider).run {
            UUID.randomUUID().toString()
        }

        // Wraps this owner in a StateObserver with a 0 argument and hands it to h().a, then
        // returns Unit.
        5 -> (target as StateOwner).run {
            h().a(
                StateObserver(
                    this,
                    0
                )
            )
            Unit
        }

        6 -> (target as CalculateHraActivity).run {
            CalculateHraActivity.cancelChanges(this)
            Unit
        }

        7 -> (target as RentDeductionActivity).run {
            // Backups are restored before the canceled result is set, and finish() runs last; the
            // branch returns finish()'s Unit.
            restoreBackups()
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        8 -> (target as AccountSettingsActivity).run {
            cancelWithResult()
            Unit
        }

        9 -> (target as SecuritySettingsActivity).run {
            cancelWithResult()
            Unit
        }

        10 -> (target as SettingsActivity).run {
            cancelWithResult()
            Unit
        }

        11 -> (target as BoxTextTarget).run {
            // The text style is reset for any target, but the scale change applies only when box
            // is a BoxLayout; other box values are left untouched.
            resetTextStyle()
            (box as? BoxLayout)?.let {
                it.binding.boxView.scaleY = 0.5f
            }
            Unit
        }

        // Unlike the other screen kinds, this returns null rather than Unit.
        13 -> {
            (target as ComponentActivity).reportFullyDrawn()
            null
        }

        14 -> (target as ResourceStore).run {
            // Directory roots from the class loader are paired with the plain fileStore at their
            // parsed path. The result lists them ahead of the jar roots.
            val fileRoots = ArrayList<Pair<Any, FsPath>>()
            for (url in Collections.list(classLoader.getResources(""))) {
                if (url.protocol == "file") {
                    fileRoots.add(Pair(fileStore, PathParser.parse(File(url.toURI()).toString())))
                }
            }
            val jarRoots = ArrayList<Pair<Any, FsPath>>()
            for (url in Collections.list(classLoader.getResources("META-INF/MANIFEST.MF"))) {
                val urlText = url.toString()
                // Only jar URLs of the form "jar:file:...!..." are used; other manifest URLs are
                // skipped.
                if (!urlText.startsWith("jar:file:")) continue
                val bangIndex = urlText.indexOf("!")
                if (bangIndex == -1) continue
                // Dropping the first 4 characters removes "jar:", so
                // "jar:file:/x/lib.jar!/META-INF/MANIFEST.MF" becomes "file:/x/lib.jar", which is
                // turned into a File path.
                val zipPath = PathParser.parse(File(URI.create(urlText.substring(4, bangIndex))).toString())
                val zipFile = fileStore.open(zipPath)
                val zipStore = try {
                    // The end record is at least 22 bytes, so the scan starts 22 bytes before the
                    // end; a smaller file cannot be a zip.
                    var scanOffset = zipFile.size() - 22
                    if (scanOffset < 0L) {
                        throw IOException("not a zip: size=" + zipFile.size())
                    }
                    // The end record's comment length is a 16-bit value, so the scan goes back at
                    // most 65536 bytes. For a 100-byte file it runs from offset 78 down to 0.
                    val stopOffset = Math.max(scanOffset - 65536L, 0L)
                    lateinit var record: CentralDirectoryRecord
                    var commentLength = 0
                    // Scan backwards for the end of central directory record.
                    while (true) {
                        // Each attempt opens a new buffer at the current offset, which the finally
                        // block closes, then steps back one byte.
                        val source = Buffers.buffer(zipFile.source(scanOffset))
                        try {
                            if (source.readInt() == 101010256) {
                                // Shorts are masked with 0xffff to read them unsigned, so a stored
                                // 0xFFFF counts as 65535 rather than -1.
                                val diskNumber = source.readShort().toInt() and 0xffff
                                val centralDirectoryDisk = source.readShort().toInt() and 0xffff
                                val entryCount = (source.readShort().toInt() and 0xffff).toLong()
                                // The entry count on this disk must equal the total count, and
                                // both disk numbers must be 0. Otherwise the archive spans several
                                // disks and is rejected.
                                if (entryCount != (source.readShort().toInt() and 0xffff).toLong() ||
                                    diskNumber != 0 || centralDirectoryDisk != 0
                                ) {
                                    throw IOException("unsupported zip: spanned")
                                }
                                // Skips the 4-byte central directory size, which is not needed to
                                // read the entries.
                                source.skip(4L)
                                // The 32-bit offset is masked to read it unsigned, giving values
                                // up to 4294967295.
                                val centralDirectoryOffset = source.readInt().toLong() and 0xffffffffL
                                commentLength = source.readShort().toInt() and 0xffff
                                record = CentralDirectoryRecord(entryCount, centralDirectoryOffset, commentLength)
                                source.readText(commentLength)
                                break
                            }
                        } finally {
                            source.close()
                        }
                        scanOffset--
                        if (scanOffset < stopOffset) {
                            throw IOException("not a zip: end of central directory signature not found")
                        }
                    }
                    // A zip64 locator, if present, sits just before the end record.
                    val locatorOffset = scanOffset - 20
                    // When a locator signature matches, the zip64 record replaces the counts and
                    // offset read from the end record. The comment length from the end record is
                    // kept.
                    if (locatorOffset > 0L) {
                        Buffers.buffer(zipFile.source(locatorOffset)).use { locator ->
                            if (locator.readInt() == 117853008) {
                                val diskWithCentralDirectory = locator.readInt()
                                val zip64RecordOffset = locator.readLong()
                                // The total disk count must be 1 and the central directory must be
                                // on disk 0.
                                if (locator.readInt() != 1 || diskWithCentralDirectory != 0) {
                                    throw IOException("unsupported zip: spanned")
                                }
                                Buffers.buffer(zipFile.source(zip64RecordOffset)).use { zip64Record ->
                                    val signature = zip64Record.readInt()
                                    if (signature != 101075792) {
                                        throw IOException(
                                            "bad zip: expected " + ZipFormat.hex(101075792) +
                                                " but was " + ZipFormat.hex(signature)
                                        )
                                    }
                                    // Skips the 8-byte record size and the two 2-byte version
                                    // fields.
                                    zip64Record.skip(12L)
                                    val diskNumber = zip64Record.readInt()
                                    val centralDirectoryDisk = zip64Record.readInt()
                                    val entryCount = zip64Record.readLong()
                                    if (entryCount != zip64Record.readLong() ||
                                        diskNumber != 0 || centralDirectoryDisk != 0
                                    ) {
                                        throw IOException("unsupported zip: spanned")
                                    }
                                    // Skips the 8-byte central directory size before reading its
                                    // 64-bit offset.
                                    zip64Record.skip(8L)
                                    val centralDirectoryOffset = zip64Record.readLong()
                                    record = CentralDirectoryRecord(entryCount, centralDirectoryOffset, commentLength)
                                }
                            }
                        }
                    }
                    val entries = ArrayList<ZipEntryRecord>()
                    // Entries are read one after another from the directory start, exactly
                    // entryCount times. Entries that PathFilter rejects are still read, so the
                    // stream stays aligned, but they are left out of the index.
                    Buffers.buffer(zipFile.source(record.centralDirectoryOffset)).use { directory ->
                        for (index in 0L until record.entryCount) {
                            val entry = ZipFormat.readEntry(directory)
                            // A local header can only come before the central directory, so an
                            // offset at or past it marks the archive as bad.
                            if (entry.headerOffset >= record.centralDirectoryOffset) {
                                throw IOException("bad zip: local file header offset >= central directory offset")
                            }
                            if (PathFilter.accepts(entry.path)) {
                                entries.add(entry)
                            }
                        }
                    }
                    ZipFileStore(zipPath, fileStore, ZipFormat.indexEntries(entries))
                } catch (e: Throwable) {
                    try {
                        zipFile.close()
                    } catch (closeError: Throwable) {
                        e.addSuppressed(closeError)
                    }
                    throw e
                }
                try {
                    zipFile.close()
                } catch (e: Throwable) {
                    // The index is already built, so a failed close is ignored.
                }
                // Each jar contributes its zip store rooted at ResourceStore.ROOT_PATH, in the
                // order the class loader returned the manifests.
                jarRoots.add(Pair(zipStore, ResourceStore.ROOT_PATH))
            }
            fileRoots + jarRoots
        }

        // Runs the wrapped action and treats its result as a list. Only an
        // SSLPeerUnverifiedException becomes an empty list, and every other exception propagates.
        15 -> (target as DeferredAction).run {
            try {
                invoke() as List<*>
            } catch (e: SSLPeerUnverifiedException) {
                emptyList<Any>()
            }
        }

        // This is the one branch whose cast allows null, so a null target is returned as is.
        16 -> target as List<*>?
        17 -> (target as Http2Connection).run {
            // writePing fails the connection with PROTOCOL_ERROR when the write throws.
            writePing(false, 2, 0)
            Unit
        }

        18 -> (target as DetailsActivity).run {
            DetailsActivity.finishAfterSync(this)
            Unit
        }

        else -> (target as InfoWebViewActivity).run {
            cancelWithResult()
            Unit
        }
    }
}

/**
 * What kind 11 needs from the box animations (app.animation, outside the build): the animated box
 * and a way to drop the bold text style.
 */
interface BoxTextTarget {
    /**
     * Kind 11 acts on this only when it is a BoxLayout, so any other value, including null, is
     * ignored.
     */
    val box: Any?
    fun resetTextStyle()
}
