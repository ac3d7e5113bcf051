/*
 * Keeps a single global configuration and a list of transformed events. configure logs its
 * settings, stores a new JalriniaConfig and starts an empty event list. It must run before
 * currentTransformedEvents, whose list is otherwise uninitialized. The success and retry status
 * code sets are plain HTTP codes held for lookup.
 */
package jalrinia

import behavior.LogCategory
import barcode.SdkUtils

object JalriniaTransformer {
    var config: JalriniaConfig? = null
    /**
     * Reading this before configure throws UninitializedPropertyAccessException.
     */
    lateinit var transformedEvents: MutableList<Any>
    var counter = 0

    val successCodes = hashSetOf(200, 202)
    val retryCodes = hashSetOf(503, 504, 429)

    fun configure(datasetId: String?, url: String, accessKey: String?) {
        // The access key is masked so its value never reaches the log output
        SdkUtils.logFormatted(LogCategory.APP_EVENTS, "CAPITransformerWebRequests", " \n\nJalrinia Configured: \n================\ndatasetID: %s\nurl: %s\naccessKey: %s\n\n",
            datasetId, url, accessKey?.let { "********" })
        config = JalriniaConfig(datasetId, url, accessKey)
        // Each call to configure discards the events collected so far.
        transformedEvents = mutableListOf()
    }

    fun currentTransformedEvents(): List<Any> {
        // Returns the same mutable list, not a copy, so later additions are visible to callers.
        return transformedEvents
    }
}
