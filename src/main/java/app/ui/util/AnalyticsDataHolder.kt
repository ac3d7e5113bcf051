package app.ui.util

import com.google.gson.JsonObject

/** The device and app details that AppContext gathers at start and requests send along. */
object AnalyticsDataHolder {
    var analyticsData: JsonObject = JsonObject()
}
