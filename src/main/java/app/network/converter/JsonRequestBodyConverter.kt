/*
 * Writes a request body object as UTF-8 JSON through the given Gson TypeAdapter and wraps the
 * bytes as an OkHttp RequestBody. convert writes into an in-memory Okio buffer, closes the writer,
 * then reads the bytes back out.
 */
package app.network.converter

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import java.io.OutputStreamWriter
import java.io.Writer
import java.nio.charset.StandardCharsets
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import retrofit2.Converter

class JsonRequestBodyConverter( val gson: Gson, val adapter: TypeAdapter<Any>) :
    Converter<Any, RequestBody> {
    companion object {
        val MEDIA_TYPE = "application/json; charset=UTF-8".toMediaTypeOrNull()
    }

    override fun convert(body: Any?): RequestBody? {
        val buffer = Buffer()
        val writer: Writer = OutputStreamWriter(buffer.outputStream(), StandardCharsets.UTF_8)
        val jsonWriter = gson.newJsonWriter(writer)
        adapter.write(jsonWriter, body)
        // Closing flushes the OutputStreamWriter into the buffer; if the bytes were read first,
        // characters still held in the writer would be lost.
        jsonWriter.close()
        return buffer.readByteString().toRequestBody(MEDIA_TYPE)
    }
}
