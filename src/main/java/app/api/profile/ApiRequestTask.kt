package app.api.profile

import androidx.lifecycle.MutableLiveData
import binding.ContextBinder
import com.google.gson.Gson
import com.google.gson.JsonObject
import extensions.readOrDefault
import jalrinia.AppContextHolder
import app.taxcalc.UserAccount
import api.ApiErrorResponse
import api.Response2
import api.Result
import prefs.ProfileBinding
import prefs.ResultWrapper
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
     * The mode selects the branch. Modes 0 to 3 handle a Response2 for a UserAccount. Any other
     * value records typePayload in the history held by resultWrapper and returns null instead of
     * Unit.
     */
    override fun invoke(input: Any?): Any? {
        when (mode) {
            3 -> {
                // These casts sit outside the try, so a wrong argument type throws to the caller
                // rather than reaching the callback.
                val params = params as JsonObject
                val callback = callback as MutableLiveData<Any?>
                val reference = reference as WeakReference<*>
                val profile = profile as UserAccount
                val response = input as Response2
                val gson = Gson()
                try {
                    val body = gson.toJson(response.payload())
                    // checkBody runs before parsing. Anything it or the JSON parser throws ends in
                    // the default error result.
                    ContextBinder.checkBody(body)
                    val json = JSONObject(body)
                    ContextBinder.bind(json, reference)
                    profile.applyJson(json)

                    val result = Result(profile)
                    // The body is saved only when userId is set. If toInt() or save() fails, the
                    // catch below sends the default error instead of the profile.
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
                val response = input as Response2
                val gson = Gson()
                try {
                    val body = gson.toJson(response.payload())
                    ContextBinder.checkBody(body)
                    val json = JSONObject(body)
                    ContextBinder.bind(json, reference)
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
                val response = input as Response2
                val gson = Gson()
                try {
                    val body = gson.toJson(response.payload())
                    ContextBinder.checkBody(body)
                    val json = JSONObject(body)
                    ContextBinder.bind(json, reference)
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
            0 -> {
                val params = params as JsonObject
                val callback = callback as MutableLiveData<Any?>
                val reference = reference as WeakReference<*>
                val profile = profile as UserAccount
                val response = input as Response2
                val gson = Gson()
                try {
                    val body = gson.toJson(response.payload())
                    ContextBinder.checkBody(body)
                    val json = JSONObject(body)
                    ContextBinder.bind(json, reference)
                    profile.applyJson(json)
                    // Unlike modes 1 to 3, this mode applies the JSON without saving the body.
                    callback.value = Result(profile)
                } catch (e: Exception) {
                    e.printStackTrace()
                    callback.value = Result().apply { error = ApiErrorResponse.DEFAULT }
                }
                return Unit
            }
            else -> {
                val params = params as HistoryStore
                val typePayload = callback as String
                val currentProfileId = reference as String
                val hashKey = profile as ProfileBinding
                val resultWrapper = input as ResultWrapper
                // Repeating the last recorded type leaves the count unchanged. A type found under
                // a different profile is moved into the hashKey set.
                if (resultWrapper.readOrDefault(HistoryStore.LAST_TYPE_KEY, "") == typePayload) {
                    var typePayloads = params.findKey(resultWrapper, typePayload)
                    if (typePayloads != null && typePayloads.name != currentProfileId) {
                        synchronized(params) {
                            params.clear(resultWrapper, typePayload)
                            var profileIds = resultWrapper.readOrDefault(hashKey, HashSet<String>())
                            // The set is copied before adding, so the set returned by the read is
                            // never changed in place.
                            profileIds = HashSet(profileIds)
                            profileIds.add(typePayload)
                            resultWrapper.putSet(hashKey, profileIds)
                        }
                    }
                } else synchronized(params) {
                    // The whole read-modify-write of the count and the sets holds the lock.
                    var totalPayloads = resultWrapper.readOrDefault(HistoryStore.COUNT_KEY, 0L)
                    // On reaching 30 entries, drop the smallest value found in any stored set first
                    if (totalPayloads + 1 == 30L) {
                        synchronized(params) {
                            // The count is read again here; the lock is already held, so it
                            // is the value of the check above.
                            totalPayloads = resultWrapper.readOrDefault(HistoryStore.COUNT_KEY, 0L)

                            var oldestType = ""
                            var oldestTs: String? = null
                            var earliestProfiles = setOf<String>()

                            for ((key, value) in resultWrapper.asMap().entries) {
                                if (value !is Set<*>) continue
                                val profileIds = value as Set<String>
                                for (profileId in profileIds) {
                                    // Values compare in string order, not numeric order: "100"
                                    // sorts before "99", so "100" is evicted first.
                                    if (oldestTs == null || oldestTs.compareTo(profileId) > 0) {
                                        oldestTs = profileId
                                        oldestType = (key as ProfileBinding).name
                                        earliestProfiles = profileIds
                                    }
                                }
                            }

                            var updatedProfileIds = HashSet(earliestProfiles)
                            updatedProfileIds.remove(oldestTs)
                            resultWrapper.putSet(
                                ProfileBinding(oldestType),
                                updatedProfileIds
                            )
                            // Example: a count of 29 triggers eviction and drops to 28 here, and
                            // the add below stores 29 again.
                            totalPayloads -= 1
                            resultWrapper.put(HistoryStore.COUNT_KEY, totalPayloads)
                        }
                    }

                    var updatedProfileIds = resultWrapper.readOrDefault(hashKey, HashSet<String>())
                    updatedProfileIds = HashSet(updatedProfileIds)
                    updatedProfileIds.add(typePayload)
                    resultWrapper.putSet(hashKey, updatedProfileIds)
                    // The count rises by one only when the type differs from the last recorded
                    // one.
                    resultWrapper.put(HistoryStore.COUNT_KEY, totalPayloads + 1)
                    resultWrapper.put(HistoryStore.LAST_TYPE_KEY, typePayload)
                }

                return null
            }
        }
    }
}
