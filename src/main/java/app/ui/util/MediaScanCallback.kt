package app.ui.util

import android.media.MediaScannerConnection
import android.net.Uri
import android.util.Log

/** Told when the media scanner has indexed a saved file, so other apps can see it. */
class MediaScanCallback : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        Log.i("ExternalStorage", "Scanned $path -> uri=$uri")
    }
}
