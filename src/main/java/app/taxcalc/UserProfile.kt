/*
 * Holds a user's profile fields, read from and written back to JSON under the same key names. It
 * also carries the TaxProfile, whose profileId is kept in step with the profile id on each load.
 */
package app.taxcalc

import model.CityType
import model.Gender

import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class UserProfile {
    var profileId: Int? = null
        private set
    var name: String? = null
        private set
    var profileComplete: Boolean? = null
        private set
    var dob: String? = null
        private set
    var gender: Gender? = null
        private set
    var salaried: Boolean? = null
        private set
    var residenceType: CityType? = null
        private set
    @JvmField
    var store: TaxProfile = TaxProfile()

    @Throws(JSONException::class)
    fun loadFromJson(jsonObject: JSONObject) {
        // profile_id is required: getInt throws if it is missing or not numeric, before any other
        // field changes.
        profileId = jsonObject.getInt("profile_id")
        store.profileId = profileId!!
        name = jsonObject.optString("name")
        // profileComplete and salaried keep their previous values when their keys are absent (or
        // is_salaried is null), while the other fields are always overwritten, with optString
        // giving an empty string for missing keys.
        if (jsonObject.has("profile_completion_status")) {
            profileComplete = jsonObject.optBoolean("profile_completion_status", false)
        }
        dob = jsonObject.optString("dob")
        gender = Gender.fromString(jsonObject.optString("gender"))
        if (!jsonObject.isNull("is_salaried")) {
            salaried = jsonObject.optBoolean("is_salaried", false)
        }
        residenceType = CityType.fromString(jsonObject.optString("residence_location_type"))
    }

    /** The profile as the JSON that loadFromJson reads. */
    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("profile_id", profileId)
        json.put("name", name)
        json.put("profile_completion_status", profileComplete)
        json.put("dob", dob)
        // Enum names are written in lower case. Null fields are left out, because JSONObject.put
        // with a null value removes the key.
        json.put("gender", gender?.name?.lowercase(Locale.ROOT))
        json.put("is_salaried", salaried)
        json.put("residence_location_type", residenceType?.name?.lowercase(Locale.ROOT))
        return json
    }
}
