// Stand-ins for a library's suggested-events helpers (features of a clicked view, the history of
// predictions); only what BackgroundTask mode 5 uses. No model is bundled.
package suggest

import org.json.JSONObject

interface ViewObserver {
    val activityName: String
}

object FeatureExtractor {
    private val cache = HashMap<String, Pair<String, FloatArray>>()

    /** No feature model is bundled, so there are no features to predict from. */
    fun extractFeatures(appName: String, viewData: JSONObject): FloatArray? = null

    fun buildText(buttonText: String, activityName: String, appName: String): String =
        "$buttonText | $activityName, $appName"

    fun cacheResult(prediction: String, buttonText: String, features: FloatArray) {
        cache[buttonText] = Pair(prediction, features)
    }
}

object PredictionHistory {
    private val history = HashMap<String, String>()

    fun record(pathId: String, prediction: String) {
        history[pathId] = prediction
    }
}
