/*
 * Shares a bitmap by first saving it on the IO dispatcher and then, on the main thread, opening a
 * chooser to view the saved file. At most one of the two callbacks runs: onCancel when saving
 * yields no Uri, and onOpen before the chooser is attempted. uriFromBitmap drives ActionCoroutine
 * and turns its out-parameters into a nullable Uri.
 */
package app.ui.util

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.MimeTypeMap
import app.adsettings.ActionTask
import app.dispatch.ActionCoroutine
import com.solritra.R
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref
import jalrinia.AppContextHolder
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun bitmapShareCoroutine(bitmap: Bitmap, onOpen: ActionTask, onCancel: ActionTask): Unit {
    var bitmapUri: Uri? = null
    var cancelled = false
    withContext(Dispatchers.IO) {
        bitmapUri = uriFromBitmap(bitmap)
        // A null Uri is the only failure signal, and it routes to onCancel below.
        cancelled = (bitmapUri == null)
    }
    withContext(Dispatchers.Main) {
        if (!cancelled) {
            onOpen.invoke()
            try {
                // The context comes from FileIo, not AppContextHolder; if it has been collected,
                // nothing is shown, though onOpen has already run.
                FileIo.contextRef?.get()?.let { context ->
                    val type = bitmapUri?.let { uri ->
                        if (uri.scheme?.startsWith("content") == true) {
                            FileIo.contextRef?.get()?.contentResolver?.getType(uri)
                        } else {
                            MimeTypeMap.getFileExtensionFromUrl(uri.toString())
                                .let { fileExtension ->
                                    MimeTypeMap.getSingleton()
                                        .getMimeTypeFromExtension(fileExtension.lowercase(Locale.ROOT))
                                }
                        }
                    }
                    // No chooser is started when no non-empty MIME type was found.
                    type?.takeIf { it.isNotEmpty() }?.let { contentType ->
                        Intent().apply {
                            action = Intent.ACTION_VIEW
                            setDataAndType(bitmapUri, contentType)
                            // Lets the receiving app read the Uri without holding a permission of
                            // its own.
                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        }.let { intent ->
                            // The chooser needs a new task because the context used here may not be an Activity.
                            context.startActivity(Intent.createChooser(intent, AppContextHolder.contextRef?.get()?.resources?.getString(R.string.mj) ?: "").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                        }
                    }
                }
            } catch (ex: Exception) {
                // Any exception from resolving or launching is printed and swallowed, and onCancel
                // is not called in that case.
                ex.printStackTrace()
            }
        } else {
            onCancel.invoke()
        }
    }
}

/** Saves the bitmap as a JPEG download (ActionCoroutine kind 2) and gives its Uri, or null. */
private suspend fun CoroutineScope.uriFromBitmap(bitmap: Bitmap): Uri? {
    val failed = Ref.BooleanRef()
    val uri = Ref.ObjectRef<Uri?>()
    ActionCoroutine(bitmap, failed, uri, null, 2).invoke(this)
    // A set failure flag wins, even if a Uri was also stored.
    return if (failed.element) null else uri.element
}
