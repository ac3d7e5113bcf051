/*
 * Holds the signed-in account. applyJson fills it from a server JSON object, toJson produces the
 * same shape back, and save stores a JSON string in the UserDetails table and the last user id in
 * preferences. profiles is rebuilt on each applyJson, while profileData keeps the same UserProfile
 * instance and is only reloaded when profile_data is present.
 */
package app.taxcalc

import services.DatabaseHolder
import android.content.ContentValues
import androidx.core.content.edit
import services.AppServices
import model.AccountType
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

class UserAccount {
    var userId: Int? = null
    var activeProfileId: Int? = null
    var accountType: AccountType? = null
    var name: String? = null
    var email: String? = null
    var imageUrl: String? = null
    var profileData = UserProfile()
    val profiles = ArrayList<UserProfile>()

    fun applyJson(userJson: JSONObject) {
        // Load user-account data from json
        userId = userJson.getInt("user_id")
        activeProfileId = userJson.getInt("active_profile_id")

        val accountStatus = AppServices.optStringOrNull("user_account_status", userJson)
        // The status is matched case-insensitively; a missing or unknown status sets accountType
        // to null.
        accountType = when (accountStatus?.lowercase(Locale.ROOT)) {
            "guest" -> AccountType.GUEST
            "user" -> AccountType.USER
            else -> null
        }

        // When the key yields null, the previous value is kept rather than cleared.
        name = AppServices.optStringOrNull("name", userJson) ?: name
        email = AppServices.optStringOrNull("email", userJson) ?: email
        imageUrl = AppServices.optStringOrNull("image_url", userJson) ?: imageUrl

        // Get any profiles
        profiles.clear()
        userJson.optJSONArray("profiles")?.let { profileArray ->
            for (i in 0 until profileArray.length()) {
                // Non-object entries are skipped, and a profile whose loadFromJson throws
                // JSONException is dropped while the rest still load.
                val profileObj = profileArray.optJSONObject(i) ?: continue
                try {
                    val profile = UserProfile()
                    profile.loadFromJson(profileObj)
                    profiles.add(profile)
                } catch (exception: JSONException) {
                    exception.printStackTrace()
                }
            }
        }

        // Load profile data, if present
        val profileData = userJson.optJSONObject("profile_data")
        profileData?.let {
            this.profileData.loadFromJson(it)
        }
    }

    /** The account as the JSON that applyJson reads, as stored in UserDetails. */
    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("user_id", userId)
        json.put("active_profile_id", activeProfileId)
        // Enum names are lowercased, so GUEST and USER come out as guest and user, which applyJson
        // maps back; org.json's put with a null value leaves the key out.
        json.put("user_account_status", accountType?.name?.lowercase(Locale.ROOT))
        json.put("name", name)
        json.put("email", email)
        json.put("image_url", imageUrl)
        val profileArray = JSONArray()
        for (profile in profiles) profileArray.put(profile.toJson())
        json.put("profiles", profileArray)
        if (profileData.profileId != null) json.put("profile_data", profileData.toJson())
        return json
    }

    // Get profile data by profile-id
    fun getProfile(id: Int): UserProfile? {
        // Returns the first profile with that id, or null when none matches.
        return profiles.find { it.profileId==id }
    }

    fun isUser(): Boolean {
        return accountType != null && accountType === AccountType.USER
    }

    // Save user-account data to database and preference
    fun save(id: Int, userJson: String) {
        // Save to preferences
        AppServices.preferences?.apply {
            // The edit extension from androidx core applies the change asynchronously by default.
            edit {
                if (putInt("preference_last_user_id", id) === null)
                    remove("preference_last_user_id")
            }
        }

        // -1 means no row was found or the lookup threw, and in both cases a new row is inserted.
        var recordId = -1

        // Check if the user details exist
        DatabaseHolder.database?.writableDatabase?.let {
            // The existing record is looked up by id, not by userId.
            val query = "SELECT _id FROM UserDetails WHERE user_id  = $id"
            try {
                val cursor = it.rawQuery(query, null)
                recordId = if (cursor.moveToFirst()) cursor.getInt(0) else -1
                if (!cursor.isClosed) cursor.close()
                // The database handle is closed after the lookup, so the insert and update ask for
                // writableDatabase again.
                it.close()
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }

        //Save New UserDetails
        if(recordId == -1){
            DatabaseHolder.database?.writableDatabase?.let {
                try {
                    val data = ContentValues()
                    data.put("user_id", id)
                    data.put("user_json", userJson)
                    it.insert("UserDetails", null, data)
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
        }
        else{ // Update UserDetails
            // The update writes userId as user_id but matches the row by id. When userId is
            // null, nothing is written on this path.
            val userKey = userId ?: return
            DatabaseHolder.database?.writableDatabase?.let {
                try {
                    val data = ContentValues()
                    data.put("user_id", userKey)
                    data.put("user_json", userJson)
                    it.update("UserDetails", data, "user_id = $id", null)
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
        }
    }
}
