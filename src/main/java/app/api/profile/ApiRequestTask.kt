/*
 * Finishes an account request: the response data becomes JSON text via Gson, passes through
 * SessionHelper, is applied to the UserAccount, and a Result goes to the MutableLiveData, or
 * ApiErrorResponse.DEFAULT if any step throws. The five constructor slots are untyped and mean
 * different things per mode, so each branch casts them first. Those casts sit outside the try, so
 * a wrong type throws out of invoke rather than posting an error. The other branch keeps a
 * preference-backed count and sets of types under a lock on the HistoryStore.
 */
package app.api.profile

import androidx.lifecycle.MutableLiveData
import binding.SessionHelper
import com.google.gson.Gson
import com.google.gson.JsonObject
import extensions.readOrDefault
import jalrinia.AppContextHolder
import app.taxcalc.UserAccount
import api.ApiErrorResponse
import api.ResponseModel
import api.Result
import prefs.StringSetKey
import prefs.MutablePrefs
import storage.HistoryStore
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * Success consumer of the account requests (modes 0 to 3); other modes record a type in a history.
 */
class ApiRequestTask(
    val params: Any?,
    val callback: Any?,
    val reference: Any?,
    val profile: Any?,
    val mode: Int
) : (Any?) -> Any? {
    /**
     * The mode selects the branch. Modes 0 to 3 handle a ResponseModel for a UserAccount. Any other
     * value records type in the history held by preferences and returns null instead of
     * Unit.
     */
    override fun invoke(input: Any?): Any? {
        // Modes 1, 2 and 3 run the same steps; mode 0 differs only by skipping the save.
        when (mode) {
            3 -> {
                val params = params as JsonObject
                val callback = callback as MutableLiveData<Any?>
                val reference = reference as WeakReference<*>
                val profile = profile as UserAccount
                val response = input as ResponseModel
                val gson = Gson()
                try {
                    // The data is serialized back to text so JSONObject can parse it and so the
                    // same text can be saved with the account.
                    val body = gson.toJson(response.data())
                    // checkBody runs before parsing; anything it throws ends in the catch below,
                    // before any token is stored or JSON applied.
                    SessionHelper.checkBody(body)
                    val json = JSONObject(body)
                    SessionHelper.storeToken(json, reference)
                    profile.applyJson(json)

                    val result = Result(profile)
                    // The Result is posted only after save returns, so a failing save posts the
                    // default error instead; a null userId skips saving but still posts the
                    // profile.
                    profile.userId?.toInt()?.let { profile.save(it, body) }

                    callback.value = result
                } catch (e: Exception) {
                    e.printStackTrace()
                    callback.value = Result().apply { error = ApiErrorResponse.DEFAULT }
                }
                return Unit
            }
            2 -> {
                val params = params as JsonObject
                val callback = callback as MutableLiveData<Any?>
                val reference = reference as WeakReference<*>
                val profile = profile as UserAccount
                val response = input as ResponseModel
                val gson = Gson()
                try {
                    val body = gson.toJson(response.data())
                    SessionHelper.checkBody(body)
                    val json = JSONObject(body)
                    SessionHelper.storeToken(json, reference)
                    profile.applyJson(json)

                    val result = Result(profile)
                    profile.userId?.toInt()?.let { profile.save(it, body) }

                    callback.value = result
                } catch (e: Exception) {
                    e.printStackTrace()
                    callback.value = Result().apply { error = ApiErrorResponse.DEFAULT }
                }
                return Unit
            }
            1 -> {
                val params = params as JsonObject
                val callback = callback as MutableLiveData<Any?>
                val reference = reference as WeakReference<*>
                val profile = profile as UserAccount
                val response = input as ResponseModel
                val gson = Gson()
                try {
                    val body = gson.toJson(response.data())
                    SessionHelper.checkBody(body)
                    val json = JSONObject(body)
                    SessionHelper.storeToken(json, reference)
                    profile.applyJson(json)

                    val result = Result(profile)
                    profile.userId?.toInt()?.let { profile.save(it, body) }

                    callback.value = result
                } catch (e: Exception) {
                    e.printStackTrace()
                    callback.value = Result().apply { error = ApiErrorResponse.DEFAULT }
                }
                return Unit
            }
            // Same as mode 3 without the save, so the applied account is posted but not stored.
            0 -> {
                val params = params as JsonObject
                val callback = callback as MutableLiveData<Any?>
                val reference = reference as WeakReference<*>
                val profile = profile as UserAccount
                val response = input as ResponseModel
                val gson = Gson()
                try {
                    val body = gson.toJson(response.data())
                    SessionHelper.checkBody(body)
                    val json = JSONObject(body)
                    SessionHelper.storeToken(json, reference)
                    profile.applyJson(json)
                    callback.value = Result(profile)
                } catch (e: Exception) {
                    e.printStackTrace()
                    callback.value = Result().apply { error = ApiErrorResponse.DEFAULT }
                }
                return Unit
            }
            else -> {
                // Here the slots are reused: params is the HistoryStore, callback the type,
                // reference the key name compared with the found key, profile the set key to add
                // to, and the invoke argument the preferences.
                val store = params as HistoryStore
                val type = callback as String
                val keyName = reference as String
                val setKey = profile as StringSetKey
                val preferences = input as MutablePrefs
                // Repeating the last recorded type leaves the count unchanged. A type found under
                // another key is moved into the setKey set.
                if (preferences.readOrDefault(HistoryStore.LAST_TYPE_KEY, "") == type) {
                    // findKey returns the key now holding the type; when it is null or named
                    // keyName, a repeat writes nothing.
                    var foundKey = store.findKey(preferences, type)
                    if (foundKey != null && foundKey.name != keyName) {
                        synchronized(store) {
                            store.clear(preferences, type)
                            // The read set is copied and the copy is written with putSet, so the
                            // value returned by readOrDefault is not changed in place.
                            var types = preferences.readOrDefault(setKey, HashSet<String>())
                            types = HashSet(types)
                            types.add(type)
                            preferences.putSet(setKey, types)
                        }
                    }
                } else synchronized(store) {
                    // The whole read-modify-write of the count and the sets holds the lock.
                    var count = preferences.readOrDefault(HistoryStore.COUNT_KEY, 0L)
                    // On reaching 30 entries, drop the smallest value found in any stored set first
                    if (count + 1 == 30L) {
                        // This thread already holds the lock on the same store; JVM monitors are
                        // reentrant, so this does not block.
                        synchronized(store) {
                            // The count is read again here; the lock is already held, so it
                            // is the value of the check above.
                            count = preferences.readOrDefault(HistoryStore.COUNT_KEY, 0L)

                            var smallestKeyName = ""
                            var smallest: String? = null
                            var smallestSet = setOf<String>()

                            // Every Set value is scanned and the lexicographically smallest string
                            // wins, the first found kept on ties; with {b, d} under K1 and {a}
                            // under K2, a is removed from K2's set. Non-set values are skipped;
                            // keys of set values are cast to StringSetKey.
                            for ((key, value) in preferences.asMap().entries) {
                                if (value !is Set<*>) continue
                                val types = value as Set<String>
                                for (item in types) {
                                    if (smallest == null || smallest.compareTo(item) > 0) {
                                        smallest = item
                                        smallestKeyName = (key as StringSetKey).name
                                        smallestSet = types
                                    }
                                }
                            }

                            var updatedTypes = HashSet(smallestSet)
                            // If no set value exists, smallest stays null and removing it changes
                            // nothing.
                            updatedTypes.remove(smallest)
                            preferences.putSet(
                                StringSetKey(smallestKeyName),
                                updatedTypes
                            )
                            // The eviction lowers the count so the later write stays below 30:
                            // with a stored 29, 29 + 1 is 30, the count drops to 28 and the put
                            // below stores 29 again.
                            count -= 1
                            preferences.put(HistoryStore.COUNT_KEY, count)
                        }
                    }

                    // Adding a type already in this set leaves its size unchanged, yet the count
                    // still rises by one.
                    var updatedTypes = preferences.readOrDefault(setKey, HashSet<String>())
                    updatedTypes = HashSet(updatedTypes)
                    updatedTypes.add(type)
                    preferences.putSet(setKey, updatedTypes)
                    preferences.put(HistoryStore.COUNT_KEY, count + 1)
                    preferences.put(HistoryStore.LAST_TYPE_KEY, type)
                }

                return null
            }
        }
    }
}
