// Stand-in for a library's (crash reporter's) metadata files per session: user data, keys and
// rollouts state as JSON; only what BackgroundTask's last mode uses.
package metadata

import android.util.Log
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.nio.charset.Charset

class MetadataJson : JSONObject()

class SessionFileStore(private val root: File) {
    fun sessionFile(sessionId: String, name: String): File = File(File(root, sessionId).apply { mkdirs() }, name)
}

class MetadataStore(val fileStore: SessionFileStore) {
    fun writeKeyData(sessionId: String, keys: Map<*, *>, isInternal: Boolean) {
        val file = fileStore.sessionFile(sessionId, if (isInternal) "internal-keys" else "keys")
        val json = JSONObject()
        for ((k, v) in keys) json.put(k.toString(), v?.toString())
        file.writeText(json.toString(), CHARSET)
    }

    companion object {
        val CHARSET: Charset = Charsets.UTF_8

        fun deleteWithMessage(file: File, message: String) {
            if (file.exists() && file.delete()) Log.i("FirebaseCrashlytics", "Deleted file: $message")
        }

        fun rolloutsToJson(rollouts: List<*>): String =
            JSONObject().put("rolloutsState", JSONArray(rollouts.map { it.toString() })).toString()

        fun deleteQuietly(file: File) {
            file.delete()
        }
    }
}
