/*
 * Runs one of three jobs chosen by kind, with the three untyped constructor slots holding that
 * kind's inputs: kind 0 checks an entered PIN against an expected one for a PinEntryActivity, kind
 * 1 starts consuming a purchase, and any other kind saves a bitmap as a JPEG in Downloads.
 * Invoking it rebuilds a typed copy through create and runs invokeSuspend straight through, with
 * no suspension point. Kind 2 reports back only through the Ref holders its caller shares: the
 * BooleanRef is set on an exception and the ObjectRef receives the saved image's Uri.
 */
package app.dispatch

import android.app.Activity
import android.content.ContentValues
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import androidx.core.content.FileProvider

import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.solritra.R
import com.solritra.ui.Login.PinEntryActivity

import app.adsettings.BillingActivity
import app.adsettings.AdSettingsViewModel
import app.handlers.ApiErrorHandler
import app.handlers.PurchaseHandler
import kotlinx.coroutines.CoroutineScope
import app.ui.util.FileIo
import app.ui.util.MediaScanCallback
import app.state.AlertKey
import state.AppState
import jalrinia.AppContextHolder

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Date

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

// One coroutine body per kind: 0 checks an entered PIN, 1 consumes a purchase, 2 saves a bitmap as a JPEG download.
class ActionCoroutine(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    completion: Continuation<*>?,
    val kind: Int
) : suspend (CoroutineScope) -> Unit {

    /**
     * Builds a fresh instance with each slot cast to the type its kind expects, so a slot of the
     * wrong type fails here with ClassCastException rather than inside the body; scope is not
     * used.
     */
    fun create(scope: Any?, completion: Continuation<*>?): ActionCoroutine = when (kind) {
        0 -> ActionCoroutine(
            first as String,
            second as String,
            third as PinEntryActivity,
            completion,
            0
        )
        1 -> ActionCoroutine(
            first as BillingActivity,
            second as Purchase,
            third as Purchase,
            completion,
            1
        )
        else -> ActionCoroutine(
            first as Bitmap,
            second as Ref.BooleanRef,
            third as Ref.ObjectRef<*>,
            completion,
            2
        )
    }

    override suspend fun invoke(scope: CoroutineScope) {
        invoke(scope, null)
    }

    /**
     * The suspend invoke above compiles to a JVM method taking a scope and a Continuation, the
     * same signature as this overload, so this one needs a different JVM name.
     */
    @JvmName("invokeBody")
    fun invoke(scope: CoroutineScope, completion: Continuation<Any?>?): Any? = when (kind) {
        0 -> create(scope, completion).invokeSuspend(Unit)
        1 -> create(scope, completion).invokeSuspend(Unit)
        else -> create(scope, completion).invokeSuspend(Unit)
    }

    /**
     * Runs the body for kind synchronously and returns Unit, or null when kind 2 stops early
     * because a resolver, inserted Uri, output stream or context is missing.
     */
    fun invokeSuspend(result: Any?): Any? {
        when (kind) {
            0 -> {
                val activity = third as PinEntryActivity
                val pin = first as String
                // An exact string match succeeds: the activity reports RESULT_OK to its caller and
                // closes.
                if (pin == second as String) {
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                } else {
                    // The count lives on the activity, so it builds up across coroutine instances;
                    // with the check below, the fifth wrong PIN and any later one take the lockout
                    // path.
                    activity.retryCount++
                    val currentRetry = activity.retryCount
                    if (currentRetry >= 5) {
                        if (AppState.user.isUser()) {
                            // With an active session, logout happens only when the network check
                            // fails. The loading dialog and the session re-check observer are set up either way.
                            if (!activity.checkNetwork(true)) {
                                activity.logout()
                            }
                            BillingActivity.showLoadingDialog(activity)
                            AdSettingsViewModel.fetchProfile()
                                .observe(activity, FunctionObserver(ApiErrorHandler(activity, 0), 3))
                        } else {
                            activity.logout()
                        }
                    } else {
                        // The message falls back in order: the configured PIN_ENTRY_INVALID label,
                        // then the bundled string resource, then an empty string when no context
                        // or resources are reachable.
                        val errorMessage =
                            AppState.config?.getLabel(AlertKey.PIN_ENTRY_INVALID) ?: run {
                                val context = AppContextHolder.contextRef?.get()
                                if (context != null) {
                                    val resources = context.resources
                                    if (resources != null) {
                                        resources.getString(R.string.pin_entry_invalid) ?: ""
                                    } else {
                                        ""
                                    }
                                } else {
                                    ""
                                }
                            }
                        activity.showMessage(errorMessage, false)
                        activity.pinEntryEditText.setText("")
                    }
                }
                return Unit
            }
            1 -> {
                val purchaseActivity = first as BillingActivity
                val billingClient = purchaseActivity.billingClient
                val purchaseWrapper = second as Purchase
                val token = purchaseWrapper.purchaseToken
                // A missing token is rejected with IllegalArgumentException before any billing
                // call is made.
                if (token == null) {
                    throw IllegalArgumentException("Purchase token must be set")
                } else {
                    val consumeRequest = ConsumeParams.newBuilder().setPurchaseToken(token).build()
                    val purchase = third as Purchase
                    // The consume result arrives later on PurchaseHandler kind 3, which gets the
                    // third slot's purchase; this body returns Unit at once without waiting for
                    // it.
                    billingClient.consumeAsync(consumeRequest, PurchaseHandler(3, purchaseActivity, purchase))
                }
                return Unit
            }
            else -> {
                val bitmap = first as Bitmap
                val failed = second as Ref.BooleanRef
                @Suppress("UNCHECKED_CAST")
                val uri = third as Ref.ObjectRef<Uri?>
                try {
                    val profile = AppState.user.profileData

                    // Spaces are stripped from the profile name, so "A B" becomes "-AB" in the
                    // file name; with no profile or name the part is empty and its dash is
                    // dropped.
                    val userNamePart =
                        profile?.name?.let { it.replace(" ", "") }
                            ?: ""
                    val timestamp = Date().time

                    val fileName =
                        "MyTaxIndia${if (userNamePart.isNotEmpty()) "-$userNamePart" else ""}-${timestamp}.jpg"
                    // From Android 10 the image goes through MediaStore Downloads with no direct
                    // file path; older versions write straight into the public Downloads
                    // directory.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val resolver = FileIo.contextRef?.get()?.contentResolver
                        if (resolver == null) {
                            return null
                        }

                        val contentValues = ContentValues().apply {
                            put(MediaStore.Downloads.DISPLAY_NAME, fileName)
                            put(MediaStore.Downloads.MIME_TYPE, "image/jpeg")
                            put(
                                MediaStore.Downloads.RELATIVE_PATH,
                                Environment.DIRECTORY_DOWNLOADS
                            )
                        }
                        val insertedUri =
                            (resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues))
                        // The inserted Uri is stored for the caller before the write, so the
                        // caller still holds it if writing fails afterwards.
                        uri.element = insertedUri
                        if (insertedUri == null) {
                            return null
                        }
                        (resolver.openOutputStream(insertedUri) ?: return null).use { outputStream ->
                            val baos = ByteArrayOutputStream()
                            // The JPEG is compressed at quality 100 into memory first, then
                            // written to the output stream in one call.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                            val bitmapData = baos.toByteArray()
                            outputStream.write(bitmapData)
                            outputStream.flush()
                            outputStream.close()
                        }
                    } else {
                        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)

                        val file = File(dir.absolutePath + File.separator + fileName)

                        if (file.parentFile != null && file.parentFile?.exists() != true) {
                            file.parentFile?.mkdirs()
                        }
                        FileOutputStream(file).use { outputStream ->
                            val baos = ByteArrayOutputStream()
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                            val bitmapData = baos.toByteArray()
                            outputStream.write(bitmapData)
                            outputStream.flush()
                        }
                        val context = FileIo.contextRef?.get()
                        if (context != null) {
                            // FileProvider builds the shared Uri with the authority package name
                            // plus ".provider", which must match a provider the app declares; the
                            // media scanner is then asked to index the new file.
                            uri.element =
                                FileProvider.getUriForFile(context, context.packageName + ".provider", file)
                            MediaScannerConnection.scanFile(
                                context, arrayOf(file.path), null,
                                MediaScanCallback()
                            )
                        } else {
                            return null
                        }
                    }
                } catch (e: Exception) {
                    // Any exception during naming, compressing or writing sets the shared failure
                    // flag, and the body still returns Unit.
                    e.printStackTrace()
                    failed.element = true
                }
                return Unit
            }
        }
    }
}
