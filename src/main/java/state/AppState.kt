/*
 * A singleton whose fields every screen reads and writes directly. refresh first lets
 * settings.initialize pick the remembered year, then reads that year's JSON from FYSettings and
 * passes it to a new AppConfig's loadFromJson. persist hands the account's JSON to its own save
 * method under its userId.
 */
package state

import services.DatabaseHolder
import app.taxcalc.AppConfig
import app.taxcalc.ConfigNode
import app.taxcalc.FinancialYear
import app.taxcalc.TaxProfile
import app.taxcalc.UserAccount

/** The app's in-memory state, shared by every screen. */
object AppState {
    /**
     * Declared val, so callers change the list's contents, never the list itself;
     * settings.initialize searches it by id.
     */
    @JvmField
    val financialYears: ArrayList<FinancialYear> = ArrayList()
    @JvmField
    var currentFinancialYear: FinancialYear? = null

    /** The parsed config (labels, income/exemption nodes) of the current financial year. */
    @JvmField
    var config: AppConfig? = null

    /** The signed-in (or guest) account with its profiles; a blank account when signed out. */
    @JvmField
    var user: UserAccount = UserAccount()

    /** Whether the details edited on the device still have to be sent to the server. */
    @JvmField
    var apiStatus: ApiStatus = ApiStatus.COMPLETED

    /** The nodes of the home tab last opened (incomes or exemptions), shown by Details/Search. */
    @JvmField
    var items: ArrayList<ConfigNode>? = null

    @JvmField
    val hraCalculations: HashMap<String, ConfigNode> = HashMap()

    @JvmField
    val slugCounts: HashMap<String, Int> = HashMap()

    /** Sent as X-App-Auth-Type. */
    @JvmStatic
    val authType: String
        get() = if (user.isUser()) "user" else "guest"

    /** The tax data of the active profile for the current financial year. */
    @JvmStatic
    fun currentTaxProfile(): TaxProfile? = user.profileData.store

    /**
     * Selects the financial year the user chose last and loads the config stored for it
     * (FYSettings), so labels and nodes follow the selected year.
     */
    @JvmStatic
    fun refresh() {
        settings.initialize()
        // Without a selected year there is nothing to look up, so refresh stops here.
        val fyId = currentFinancialYear?.id ?: return
        var json: String? = null
        // If no database has been opened yet, the query is skipped and no config is loaded.
        DatabaseHolder.database?.readableDatabase?.let { db ->
            try {
                // Only the first matching row is read; a missing row leaves json null.
                db.rawQuery("SELECT settings_json FROM FYSettings WHERE fy_id = ?", arrayOf(fyId.toString())).use { cursor ->
                    if (cursor.moveToFirst()) json = cursor.getString(0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Copied to a val because Kotlin cannot smart-cast a var that the lambda above may have
        // assigned.
        val stored = json
        if (!stored.isNullOrEmpty()) {
            try {
                // Errors from the query and from parsing are printed and swallowed, so neither
                // step throws out of refresh.
                AppConfig().loadFromJson(stored)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /** Stores the account (with its current profile list) in UserDetails. */
    @JvmStatic
    fun persist() {
        // An account whose userId is null is not saved.
        val userId = user.userId ?: return
        user.save(userId, user.toJson().toString())
    }
}
