/*
 * Holds one tax profile's figures for a financial year and moves them between a server JSON
 * response, a working scratchpad, the config node tree in AppState and the local ProfileData
 * table. load resets every field, fills the income, exemption, preserved, disabled and max-limit
 * maps from user_data, merges the three value maps into scratchpad and recomputes the grand
 * totals. Later edits go through putScratchpadValue, which leaves totals untouched, or the set*Map
 * methods, which recompute them. writeItems exports scratchpad values for TEXT nodes. save stores
 * profileJson and the serialized scratchpad under profileId and financialYear, so load must have
 * set financialYear first.
 */
package app.taxcalc

import services.DatabaseHolder
import android.content.ContentValues
import model.ItemKind
import state.AppState
import org.json.JSONObject

@Suppress("MemberVisibilityCanBePrivate")
class TaxProfile {
    var profileId: Int? = null
    var profileJson: String? = null
    var taxPayable: Long = 0
    var taxPayableNew: Long = 0
    var tax: TaxResult? = null
    var taxNew: TaxResult? = null
    var totalSlabIncome: Long = 0
    var financialYear: FinancialYear? = null
    val incomes: HashMap<String, Long> = HashMap()
    val exemptions: HashMap<String, Long> = HashMap()
    val preserved: HashMap<String, Long> = HashMap()
    val disabled: HashMap<String, Boolean> = HashMap()
    val maxLimits: HashMap<String, Long> = HashMap()
    var taxProfileType: String = ""
    /**
     * Working values keyed by slug, read by writeItems, adjustValue and save; load rebuilds it
     * from the three value maps after clearing it.
     */
    val scratchpad: HashMap<String, Long> = HashMap()
    /**
     * Holds only the two grand totals under the companion keys; load clears it, so the total
     * getters return null until updateTotals has run.
     */
    val totals: HashMap<String, Long> = HashMap()

    /**
     * Walks the node tree depth first. Only TEXT nodes with a slug are written, each under its
     * slug with the scratchpad value or 0 if absent, while the children of every node are visited
     * whatever its type. A later node with the same slug overwrites the earlier key in output.
     */
    fun writeItems(items: ArrayList<ConfigNode>, output: JSONObject) {
        for (item in items) {
            if (item.type == ItemKind.TEXT) {
                item.slug?.let { slug ->
                    output.put(slug, getScratchpadValue(slug))
                }
            }
            writeItems(item.children, output)
        }
    }

    /**
     * Returns a new map, so callers can change it without touching preserved; setPreservedMap is
     * the path for writing changes back.
     */
    fun getPreservedMap(): HashMap<String, Long> {
        val map = HashMap<String, Long>()
        for ((k, v) in preserved) map[k] = v
        return map
    }

    fun getScratchpadMap(): HashMap<String, Long> {
        val map = HashMap<String, Long>()
        for ((k, v) in scratchpad) map[k] = v
        return map
    }

    /**
     * Yields null both for a null slug and for a slug absent from maxLimits.
     */
    fun getMaxLimit(slug: String?) = if (slug == null) null else maxLimits[slug]

    fun getIncomeTotal() = totals[KEY_GRAND_INCOME_TOTAL]

    fun getExemptionTotal() = totals[KEY_GRAND_EXEMPTION_TOTAL]

    fun getScratchpadValue(slug: String?): Long {
        if (slug == null) return 0
        return scratchpad[slug] ?: 0
    }

    fun isDisabled(slug: String?): Boolean {
        if (slug == null) return false
        return disabled[slug] ?: false
    }

    /**
     * Replaces rather than merges: keys missing from map are dropped, and the grand totals are
     * recomputed afterwards.
     */
    fun setPreservedMap(map: HashMap<String, Long>) {
        preserved.clear()
        for ((k, v) in map) preserved[k] = v
        updateTotals()
    }

    fun setScratchpadMap(map: HashMap<String, Long>) {
        scratchpad.clear()
        for ((k, v) in map) scratchpad[k] = v
        updateTotals()
    }

    /**
     * Only the ids incomes, exemptions and preserved are routed; any other id iterates its keys
     * with no effect. Entries are added or overwritten, never cleared here, and getLong throws
     * JSONException on a value that is not a number.
     */
    fun readSection(id: String, input: JSONObject) {
        if (!input.has(id)) return
        val obj = input.getJSONObject(id)
        for (key in obj.keys()) {
            when (id) {
                "incomes" -> incomes[key] = obj.getLong(key)
                "exemptions" -> exemptions[key] = obj.getLong(key)
                "preserved" -> preserved[key] = obj.getLong(key)
            }
        }
    }

    /**
     * Shifts item.total and its direct parent's total by scratchpad minus userValue: scratchpad
     * 500 and userValue 300 give a delta of 200, so both totals rise by 200. Grandparents and the
     * scratchpad are left unchanged, and a null item or slug does nothing.
     */
    fun adjustValue(item: ConfigNode?, userValue: Long) {
        if (item == null) return
        val slug = item.slug ?: return
        val delta = getScratchpadValue(slug) - userValue
        item.total += delta
        item.parent?.get()?.let { parent ->
            parent.total += delta
        }
    }

    /**
     * Sums computeTotal over the top-level income and exemption nodes of the config read once into
     * configCopy; with no config both totals are stored as 0.
     */
    fun updateTotals() {
        val configCopy = AppState.config  // null safety
        var incomeTotal: Long = 0
        configCopy?.let {
            for(item in it.incomes) {
                val total = item.computeTotal()
                incomeTotal += total
            }
        }
        var exemptionTotal: Long = 0
        configCopy?.let {
            for(item in it.exemptions) {
                val total = item.computeTotal()
                exemptionTotal += total
            }
        }
        totals[KEY_GRAND_INCOME_TOTAL] = incomeTotal
        totals[KEY_GRAND_EXEMPTION_TOTAL] = exemptionTotal
    }

    fun putScratchpadValue(value: Long, slug: String) { scratchpad[slug] = value }

    /**
     * Does nothing unless both profileId and financialYear.id are set. The ProfileData row for
     * that pair is looked up first, and the database handle is closed after the lookup, so each
     * write asks for writableDatabase again.
     */
    fun save() {
        var pid = profileId ?: return
        val fyid = financialYear?.id ?: return
        val db = DatabaseHolder.database
        var profileDataId = -1

        // find the profile-data id from database
        db?.writableDatabase?.let {
            val query = "SELECT  _id FROM ProfileData WHERE profile_id " +
                " = " + pid + " AND fy_id = " + fyid
            try {
                val cursor = it.rawQuery(query, null)
                profileDataId = if (cursor.moveToFirst()) cursor.getInt(0) else -1
                if (!cursor.isClosed) cursor.close()
                it.close()
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }

        var jsonString: String? = null
        // -1 means no row was found or the lookup threw, so a new row is inserted; otherwise the
        // found row is updated by its _id.
        if (profileDataId == -1) {
            DatabaseHolder.database?.writableDatabase?.let {
                try {
                    val data = ContentValues()
                    data.put("profile_id", pid)
                    data.put("fy_id", fyid)
                    data.put("profile_json", profileJson)
                    jsonString = null
                    try {
                        // If serializing scratchpad throws, jsonString stays null and
                        // scratchpad_json is written as null.
                        jsonString = JSONObject(scratchpad).toString()
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                    data.put("scratchpad_json", jsonString)
                    it.insert("ProfileData", null, data)
                }
                catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
        }
        else {
            DatabaseHolder.database?.writableDatabase?.let {
                try {
                    val data = ContentValues()
                    data.put("profile_id", pid)
                    data.put("fy_id", fyid)
                    data.put("profile_json", profileJson)
                    jsonString = null
                    try {
                        jsonString = JSONObject(scratchpad).toString()
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                    data.put("scratchpad_json", jsonString)
                    it.update("ProfileData", data, "_id = "
                        + profileDataId.toString(), null)
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun load(taxProfile: TaxProfile, response: JSONObject, yearId: Int) {
            taxProfile.incomes.clear()
            taxProfile.exemptions.clear()
            taxProfile.preserved.clear()
            taxProfile.disabled.clear()
            taxProfile.maxLimits.clear()
            taxProfile.taxPayable = 0
            taxProfile.taxPayableNew = 0
            taxProfile.taxProfileType = ""
            taxProfile.tax = null
            taxProfile.taxNew = null
            taxProfile.totalSlabIncome = 0
            taxProfile.scratchpad.clear()
            taxProfile.totals.clear()

            var matchingYear: FinancialYear? = null
            for (year in AppState.financialYears) {
                if (year.id == yearId) {
                    matchingYear = year
                    break
                }
            }
            taxProfile.financialYear = matchingYear

            if (!response.has("user_data")) return
            val userData = response.getJSONObject("user_data")

            if (userData.has("disabled")) {
                val disabledData = userData.getJSONObject("disabled")
                for (key in disabledData.keys()) {
                    // getBoolean throws JSONException on a value that is not a boolean, aborting
                    // the rest of load.
                    taxProfile.disabled[key] = disabledData.getBoolean(key)
                }
            }

            if (userData.has("input")) {
                val input = userData.getJSONObject("input")
                taxProfile.readSection("incomes", input)
                taxProfile.readSection("exemptions", input)
                taxProfile.readSection("preserved", input)
            }

            if (userData.has("max_limits")) {
                val maxLimits = userData.getJSONObject("max_limits")
                for (key in maxLimits.keys()) {
                    taxProfile.maxLimits[key] = maxLimits.getLong(key)
                }
            }

            if (userData.has("tax")) {
                // Only tax_payable is read into taxPayable, while tax becomes a fresh TaxResult;
                // optLong yields 0 when tax_payable is missing.
                taxProfile.tax = TaxResult()
                taxProfile.taxPayable = userData.getJSONObject("tax")
                    .optLong("tax_payable")
            }

            if (userData.has("tax_new")) {
                taxProfile.taxNew = TaxResult()
                taxProfile.taxPayableNew = userData.getJSONObject("tax_new")
                    .optLong("tax_payable")
            }

            if (userData.has("tax_profile_type"))
                taxProfile.taxProfileType = userData.optString("tax_profile_type", "")

            if (userData.has("total_slab_income")) {
                taxProfile.totalSlabIncome = userData.optLong("total_slab_income", 0)
            }

            // Order matters: on a shared slug exemptions overwrite incomes and preserved overwrite
            // both.
            for ((k, v) in taxProfile.incomes) taxProfile.scratchpad[k] = v
            for ((k, v) in taxProfile.exemptions) taxProfile.scratchpad[k] = v
            for ((k, v) in taxProfile.preserved) taxProfile.scratchpad[k] = v

            // Totals are computed after scratchpad is filled and before the config nodes are
            // deselected and sorted.
            taxProfile.updateTotals()

            AppState.config?.let { configRef ->           /* <== null safety for config */
                for ((id, _) in taxProfile.scratchpad) {
                    for (item in configRef.incomes) item.deselectExcept(id)
                    for (item in configRef.exemptions) item.deselectExcept(id)
                }
                configRef.sortNodes()
            }
        }

        /**
         * Keys of the totals map, read by getIncomeTotal and getExemptionTotal and written by
         * updateTotals.
         */
        private const val KEY_GRAND_INCOME_TOTAL = "grand_income_total_slug"
        private const val KEY_GRAND_EXEMPTION_TOTAL = "grand_exemption_total_slug"
    }
}
