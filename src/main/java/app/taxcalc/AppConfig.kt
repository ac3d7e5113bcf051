/*
 * Parses a remote configuration JSON into this object and spreads its effects across the app. It
 * publishes itself as AppState.config, builds the income and exemption node trees, and fills the
 * label maps, rating triggers, version gates and per-slug rent frequencies. It also syncs
 * financial years into AppState, the app context and the database. The node trees write their
 * properties back into this object's properties map while they parse, which is why the instance is
 * published first. After parsing, the raw JSON is stored as the FYSettings row of the current
 * financial year, and the trees are sorted by sort order at the very end.
 */
package app.taxcalc

import android.text.TextUtils
import app.security.FinancialYearDbHelper
import binding.SessionHelper
import com.solritra.core.AppContext
import jalrinia.AppContextHolder
import services.DatabaseHolder
import app.state.AlertKey
import services.AppServices
import state.AppState
import state.LabelKey

import android.content.ContentValues

import java.util.Locale

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AppConfig {
    /**
     * Replaced only when AppServices.optNullableInt returns a non-null value for "version";
     * otherwise the value from an earlier load stays.
     */
    var version = 0

    @JvmField
    var minRequiredVersion: Int = 0

    @JvmField
    var currentVersion: Int = 0
    /**
     * Reset on each load to the single entry 0 and replaced by app_ratings.trigger_interval when
     * that array exists, so it ends up empty only when that array is empty.
     */
    val ratingIntervals: ArrayList<Int> = ArrayList()
    /**
     * Null when app_ratings is missing; when app_ratings exists but lacks trigger_delay, optInt
     * yields 0.
     */
    var ratingDelay: Int? = null

    @JvmField
    val incomes: ArrayList<ConfigNode> = ArrayList()

    @JvmField
    val exemptions: ArrayList<ConfigNode> = ArrayList()

    /**
     * Filled by ConfigNode.loadFromJson through AppState.config, keyed by node slug, and cleared
     * at each load before any node is parsed.
     */
    @JvmField
    val properties: HashMap<String, NodeProperties> = HashMap()

    @JvmField
    val taxLabels: HashMap<String, String> = HashMap()

    @JvmField
    val taxNewLabels: HashMap<String, String> = HashMap()

    @JvmField
    val labels: HashMap<String, String> = HashMap()

    /**
     * Never cleared on load: entries from earlier loads or from putFrequency remain, and a load
     * only adds or overwrites slugs whose ym_toggle is y or m.
     */
    @JvmField
    val frequencies: HashMap<String, RentFrequency?> = HashMap()

    /**
     * The last non-empty JSON given to loadFromJson; it becomes settings_json in the FYSettings
     * table.
     */
    @JvmField
    var rawJson: String = ""

    private val versionKey = "version"

    private val incomesKey = "incomes"

    private val exemptionsKey = "exemptions"

    @JvmField
    var baseUrl: String = ""

    @JvmField
    var aboutUrl: String = ""

    @Throws(JSONException::class)
    fun loadFromJson(jsonString: String) {
        // An empty string returns before anything changes, so rawJson, AppState.config and all
        // maps keep their previous state.
        if (TextUtils.isEmpty(jsonString)) {
            return
        }
        this.rawJson = jsonString
        // Published before the nodes are parsed because ConfigNode.loadFromJson writes into
        // AppState.config.properties. Moving this later would leave properties on an older
        // instance.
        AppState.config = this
        // A malformed string throws JSONException here, after rawJson and AppState.config have
        // already been updated.
        val json = JSONObject(jsonString)

        version = AppServices.optNullableInt(versionKey, json) ?: version

        // Cleared before the node arrays are parsed so only this load's nodes refill it; entries
        // from a previous load would otherwise survive.
        properties.clear()

        incomes.clear()
        // Each element is parsed on its own; a JSONException for one element is logged and that
        // element skipped, so the rest still load.
        if (json.has(incomesKey)) {
            val incomesArray = json.optJSONArray(incomesKey)
            if (incomesArray != null) {
                val incomeCount = incomesArray.length()
                for (i in 0 until incomeCount) {
                    try {
                        val incomeObject = incomesArray[i]
                        val node = ConfigNode()
                        node.loadFromJson(incomeObject.toString())
                        incomes.add(node)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        }

        exemptions.clear()
        // Same per-element handling as the incomes: a failing element is logged and dropped.
        if (json.has(exemptionsKey)) {
            val exemptionsArray = json.optJSONArray(exemptionsKey)
            if (exemptionsArray != null) {
                val exemptionCount = exemptionsArray.length()
                for (i in 0 until exemptionCount) {
                    try {
                        val exemptionObject = exemptionsArray[i]
                        val node = ConfigNode()
                        node.loadFromJson(exemptionObject.toString())
                        exemptions.add(node)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        }

        // All three groups merge into the one labels map, so a key in a later group overwrites the
        // same key from an earlier one (other_labels over validation_errors over
        // screen_element_titles); labels is never cleared, so keys from earlier loads persist.
        if (json.has("app_labels")) {
            val appLabels = json.optJSONObject("app_labels")
            if (appLabels != null) {
                val screenTitles = appLabels.optJSONObject("screen_element_titles")
                val validationErrors = appLabels.optJSONObject("validation_errors")
                val otherLabels = appLabels.optJSONObject("other_labels")
                loadLabels(screenTitles)
                loadLabels(validationErrors)
                loadLabels(otherLabels)
            }
        }

        // Both tax maps are cleared only when tax_split_labels is an object; if it is missing, the
        // previous labels remain. taxNewLabels is cleared even when tax_new itself is absent.
        if (json.has("tax_split_labels")) {
            val splitLabels = json.optJSONObject("tax_split_labels")
            if (splitLabels != null) {
                taxLabels.clear()
                val taxObject = splitLabels.optJSONObject("tax")
                if (taxObject != null) {
                    val keys = taxObject.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        try {
                            val value = taxObject.getString(key)
                            taxLabels[key] = value
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }

                val taxNewObject = splitLabels.optJSONObject("tax_new")
                taxNewLabels.clear()
                if (taxNewObject != null) {
                    val keys = taxNewObject.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        try {
                            val value = taxNewObject.getString(key)
                            taxNewLabels[key] = value
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }

        // Copied to shared preferences whenever labels holds the key, even when it came from an
        // earlier load; a missing value is stored as an empty string, and nothing is written when
        // preferences is null.
        val logoKey = LabelKey.LOGO_TEXT.key
        if (labels.containsKey(logoKey)) {
            var logoText = labels[logoKey]
            if (logoText == null) {
                logoText = ""
            }
            val editor = AppServices.preferences?.edit()
            editor?.putString("preference_logo_text", logoText)
            editor?.apply()
        }

        // A trigger_interval array replaces the default entirely, e.g. [3, 10] gives
        // ratingIntervals [3, 10]. getInt throws on a non-integer element, and that exception is
        // not caught here.
        val ratings = ratingIntervals
        ratings.clear()
        ratings.add(0)
        var intervals: JSONArray? = null
        val appRatings = json.optJSONObject("app_ratings")
        if (appRatings != null) {
            intervals = appRatings.optJSONArray("trigger_interval")
        }

        if (intervals != null) {
            ratings.clear()
            val intervalCount = intervals.length()
            for (i in 0 until intervalCount) {
                ratings.add(intervals.getInt(i))
            }
        }
        ratingDelay = json.optJSONObject("app_ratings")?.optInt("trigger_delay")

        // HRA nodes go into the shared AppState.hraCalculations map keyed by slug, so a later
        // entry with the same slug replaces an earlier one; the map is not cleared here, and
        // parsing these nodes also updates slug counts and properties.
        if (json.has("hra_calculations")) {
            val hra = json.optJSONArray("hra_calculations")
            if (hra != null) {
                val hraCount = hra.length()
                for (i in 0 until hraCount) {
                    try {
                        val hraObject = hra[i]
                        val node = ConfigNode()
                        node.loadFromJson(hraObject.toString())
                        AppState.hraCalculations[node.slug!!] = node
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        }

        // getInt throws JSONException if app_versions is an object missing either key; if
        // app_versions is not an object, both versions fall back to 0.
        if (json.has("app_versions")) {
            val appVersions = json.optJSONObject("app_versions")
            minRequiredVersion = appVersions?.getInt("min_required_version") ?: 0
            currentVersion = appVersions?.getInt("current_version") ?: 0
        }

        val finYears = json.optJSONArray("fin_years")
        // An empty array counts as absent, so currentFinancialYear is not recomputed.
        val yearsArray =
            if (finYears != null && finYears.length() > 0) finYears else null

        // Each entry needs a positive fy_Id; a missing id gives -1 and an id of 0 gives 0, and
        // takeIf turns both into null, so the entry is skipped.
        if (yearsArray != null) {
            val yearCount = yearsArray.length()
            for (i in 0 until yearCount) {
                try {
                    val yearObject = yearsArray.optJSONObject(i)
                    if (yearObject != null) {
                        val fyId = yearObject.optInt("fy_Id", -1).takeIf { it > 0 }
                        if (fyId != null) {
                            val knownYear =
                                AppState.financialYears.firstOrNull { it.id == fyId }
                            if (knownYear != null) {
                                // The name is overwritten even when fy_name is absent (optString
                                // then gives an empty string), while is_default keeps the year's
                                // current value when absent.
                                knownYear.name = yearObject.optString("fy_name")
                                knownYear.isDefault =
                                    yearObject.optBoolean("is_default", knownYear.isDefault)
                                val helper = DatabaseHolder.database
                                if (helper != null) {
                                    FinancialYearDbHelper.upsertFinancialYear(
                                        helper.writableDatabase,
                                        knownYear
                                    )
                                }
                                // A known year is updated in place (and persisted when there is a
                                // database helper); continue skips adding it again.
                                continue
                            }
                            // A year not in the list yet is added as a new entry.
                            val newYear = FinancialYear(
                                yearObject.optString("fy_name", ""),
                                yearObject.optBoolean("is_default", false),
                                fyId
                            )
                            AppState.financialYears.add(newYear)
                            DatabaseHolder.database?.let { FinancialYearDbHelper.upsertFinancialYear(it.writableDatabase, newYear) }
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            // Recomputed only after the list has been synced, so the choice sees newly added and
            // renamed years.
            AppState.currentFinancialYear = SessionHelper.currentFinancialYear()
            // As at app start, the year the user chose last wins over the default.
            settings.initialize()
        }
        // Each year's in-app (go ad-free) product, the IAB id on sale and the home list's ad slot.
        (AppContextHolder.contextRef?.get() as? AppContext)?.apply {
            // Runs only when the context reference resolves to an AppContext. Its list is rebuilt
            // from the same array without the positive-id check above, and each entry also carries
            // product_id and iab_id.
            yearsArray?.let { years ->
                financialYears.clear()
                for (i in 0 until years.length()) years.optJSONObject(i)?.let {
                    financialYears.add(FinancialYear(it.optString("fy_name"), it.optBoolean("is_default"),
                        it.optInt("fy_Id"), it.optString("product_id"), it.optInt("iab_id")))
                }
            }
            // retryCount keeps its value when active_iab_id is missing. The ad position keeps its
            // value only when ad_settings is missing; when ad_settings lacks home_ad_position,
            // optInt sets it to 0.
            retryCount = json.optInt("active_iab_id", retryCount)
            adSettings.position = json.optJSONObject("ad_settings")?.optInt("home_ad_position") ?: adSettings.position
        }


        // Missing keys reset both URLs to empty strings instead of keeping values from an earlier
        // load.
        baseUrl = json.optString("base_url", "")
        aboutUrl = json.optString("about_url", "")

        // Runs after every node tree is parsed, so properties is complete. ym_toggle is matched
        // case-insensitively: "Y" gives YEARLY and "m" gives MONTHLY, while any other value leaves
        // the slug's existing frequency untouched.
        for ((key, props) in properties) {
            val freq = when (props.ymToggle?.lowercase(Locale.ROOT)) {
                "y" -> RentFrequency.YEARLY
                "m" -> RentFrequency.MONTHLY
                else -> null
            }
            if (freq != null) {
                frequencies[key] = freq
            }
        }

        // Looks up the FYSettings row for the current year; settingsId stays -1 when there is no
        // current year, no database helper, no matching row, or the query throws.
        val currentYearId = AppState.currentFinancialYear?.let { it.id!! }
        var settingsId = -1
        currentYearId?.let {
            settingsId = DatabaseHolder.database?.let { dbHelper ->
                dbHelper.writableDatabase?.let { db ->
                    val query = "SELECT _id FROM FYSettings WHERE fy_id = " + it
                    try {
                        val cursor = db.rawQuery(query, null)
                        cursor.moveToFirst().let {
                            if (it) {
                                settingsId = cursor.getInt(0)
                            }
                        }
                        if (!cursor.isClosed) {
                            cursor.close()
                        }
                        db.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    settingsId
                } ?: settingsId
            } ?: settingsId
        }

        // Without an existing row, a new FYSettings row is inserted; otherwise that row's
        // settings_json is overwritten, so the current year's row holds the latest raw JSON.
        if (settingsId == -1) {
            AppState.currentFinancialYear?.let { fySettings ->
                val database = DatabaseHolder.database?.writableDatabase
                database?.run {
                    try {
                        ContentValues().apply {
                            put("fy_id", fySettings.id)
                            put("settings_json", rawJson)
                            insert("FYSettings", null, this)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } else AppState.currentFinancialYear?.let { fySettings ->
            val database = DatabaseHolder.database?.writableDatabase
            database?.run {
                try {
                    ContentValues().apply {
                        put("fy_id", fySettings.id)
                        put("settings_json", rawJson)
                        update("FYSettings", this, "_id = $settingsId", null)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // Sorting runs last, once every node is in place, and orders each level of both trees by
        // sortOrder.
        sortNodes()
    }

    /**
     * Returns null for a key absent from labels; lookups use the enum's key string.
     */
    fun getLabel(key: AlertKey): String? {
        val label = key.key
        return if (labels.containsKey(label)) {
            labels[label]
        } else null
    }

    /**
     * Same lookup as getLabel, for LabelKey values.
     */
    fun getLogoLabel(key: LabelKey): String? {
        val label = key.key
        return if (labels.containsKey(label)) {
            labels[label]
        } else null
    }

    /**
     * Searches depth-first: each top-level income and then its whole subtree is checked before the
     * next one, and incomes come before exemptions, so when a slug repeats, the first match in
     * that order wins. Null or empty input returns null.
     */
    fun findNode(value: String?): ConfigNode? {
        if (value == null || value.isEmpty()) return null
        for (node in incomes) {
            if (node.slug == value) return node
            val found = node.findChild(value)
            if (found != null) return found
        }
        for (node in exemptions) {
            if (node.slug == value) return node
            val found = node.findChild(value)
            if (found != null) return found
        }
        return null
    }

    /**
     * A null slug, a slug with no entry, and a slug stored with null all fall back to YEARLY.
     */
    fun getFrequency(slug: String?): RentFrequency {
        if (slug == null) return RentFrequency.YEARLY
        return frequencies[slug] ?: RentFrequency.YEARLY
    }

    /**
     * Adds or overwrites entries without clearing the map; a key whose value getString rejects is
     * logged and skipped.
     */
    fun loadLabels(json: JSONObject?) {
        if (json == null) {
            return
        }
        val keys = json.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            try {
                val value = json.getString(key)
                labels[key] = value
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * sortWith is a stable sort, so nodes with equal sortOrder keep their JSON order.
     */
    fun sortNodes() {
        incomes.sortWith(compareBy { it.sortOrder })
        exemptions.sortWith(compareBy { it.sortOrder })
        for (node in incomes) {
            node.sortChildren()
        }
        for (node in exemptions) {
            node.sortChildren()
        }
    }

    /**
     * Accepts null; a stored null makes getFrequency return YEARLY for that slug.
     */
    fun putFrequency(slug: String, rentFrequency: RentFrequency?) {
        frequencies[slug] = rentFrequency
    }
}
