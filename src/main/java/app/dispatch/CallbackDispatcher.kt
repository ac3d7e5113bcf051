/*
 * Routes callback values for many screens and stores through one function type, and the integer
 * kind fixed at construction picks the handler. A caller builds a CallbackDispatcher from a target
 * and a kind and passes it wherever a (Any?) -> Any? is expected. Each invoke casts the target and
 * the argument for that kind and then acts on them: it moves between screens after API Results,
 * cleans up and migrates DataStore data, shows ads, fills the tax forms and builds strings. Shared
 * state it writes includes AppState.user, the current tax profile, the logged-out flag in
 * taxPreferences and the target's own views. Kind 2 returns null, kinds 5, 6, 13 and 14 and the
 * default branch return computed values, and the rest return Unit.
 */
package app.dispatch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.TextView
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import app.ads.AdManager
import com.google.android.gms.ads.interstitial.InterstitialAd
import app.adsettings.BillingActivity
import app.data.DataProvider
import app.continuations.BaseContinuation
import app.continuations.ContinuationOwner
import api.Result
import app.ui.util.PriceFormatter
import app.serial.FieldsHolder
import app.sessiondata.SessionSnapshot
import app.sessiondata.SessionStore
import app.signin.BaseSignInActivity
import ads.AdPlacement
import state.AppState
import services.AppServices
import app.ui.util.FullScreenCallback
import app.usage.DateUsageStorage
import app.taxcalc.TaxResult
import app.taxcalc.UserAccount
import com.solritra.ui.Login.LoginActivity
import com.solritra.ui.Login.SplashActivity
import com.solritra.ui.appWidgets.custom.ToolBarLayout
import com.solritra.ui.home.ContactActivity
import com.solritra.ui.registration.RegistrationActivity
import com.solritra.ui.settings.SettingsActivity
import com.solritra.ui.taxsplit.newsplit.SplitNewRegimeActivity
import com.solritra.ui.taxsplit.oldsplit.SplitOldRegimeActivity

/**
 * Holds one of several callbacks in a single function object. The behaviour depends on kind. Each
 * branch casts target and value to the types that branch expects, so a kind paired with the wrong
 * target or argument throws ClassCastException.
 */
class CallbackDispatcher(
    val target: Any,
    val kind: Int
) : (Any?) -> Any? {

    /**
     * Runs the handler for kind on value. Kinds 0 to 14 each have their own branch, and every
     * other Int, negative ones included, goes to the else branch. In each branch the target cast
     * comes first, so a wrong target throws before that branch has any side effect.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {

            0 -> {
                val activity: SplashActivity = target as SplashActivity
                val result = value as Result
                if (result.isSuccess) {
                    // A null profileComplete counts as incomplete. Only a completed profile skips
                    // the login screen.
                    if (AppState.user.profileData.profileComplete == true) {
                        activity.openHome(false)
                        activity.finish()
                    } else {
                        AppServices.clearSession(activity)
                        val intent = Intent(activity, LoginActivity::class.java)
                        activity.startActivity(intent)
                        activity.finish()
                    }
                } else {
                    // A failed result takes the same path as an incomplete profile, so every path
                    // of this branch ends by finishing the splash, after either openHome or
                    // starting LoginActivity.
                    AppServices.clearSession(activity)
                    val intent = Intent(activity, LoginActivity::class.java)
                    activity.startActivity(intent)
                    activity.finish()
                }
            }

            1 -> {
                val activity: BaseSignInActivity = target as BaseSignInActivity
                val result = value as Result
                if (result.isSuccess) {
                    // The dialog is closed on both outcomes before anything else in each branch
                    // runs.
                    activity.dismissDialog()
                    val prefs = activity.taxPreferences
                    if (prefs != null) {
                        // The logged-out flag is cleared only when taxPreferences exists. With
                        // null preferences the stored flag keeps its old value. Kind 8 writes true
                        // to the same key.
                        val editor = prefs.edit()
                        editor.putBoolean("prefenence_has_logged_out", false).apply()
                    }
                    // Order in this branch: the flag write, then onSignOutComplete, then the
                    // shared loading dialog from BillingActivity, then signOut.
                    activity.onSignOutComplete()
                    BillingActivity.showLoadingDialog(activity)
                    // signOut launches in the activity's lifecycleScope, so the coroutine is
                    // cancelled when the activity is destroyed.
                    activity.signOut()
                } else {
                    activity.dismissDialog()
                    // The second argument is true here and in kind 7, and false in kinds 4, 8, 9
                    // and 11.
                    activity.showApiError(result.error, true)
                }
            }


            2 -> {
                // Prunes per-key date sets inside a DataStore edit. A Set entry that holds today's
                // date is cut down to just that date, any other Set entry is removed, and the
                // count key ends up as the number of keys kept. Entries that are not sets, such as
                // the count itself, are skipped by the loop. Example: {k1={d1, today}, k2={d0},
                // count=5} becomes {k1={today}, count=1}. If no set held today, count is removed
                // rather than set to 0.
                val storage = target as DateUsageStorage
                val preferences = value as MutablePreferences
                val countKey = DateUsageStorage.COUNT_KEY
                var count = 0L
                for (entry in preferences.asMap().entries) {
                    if (entry.value is Set<*>) {
                        @Suppress("UNCHECKED_CAST")
                        val key = entry.key as Preferences.Key<Set<String>>
                        val dates = entry.value as Set<*>
                        // The match is exact string equality on storage.formatDate output for the
                        // current time, so a stored date written in any other format counts as
                        // stale.
                        val today = storage.formatDate(System.currentTimeMillis())
                        // keep only today's entry for this key, drop stale ones
                        if (dates.contains(today)) {
                            preferences[key] = setOf(today)
                            count += 1L
                            continue
                        }
                        // A set without today's date is dropped whole, not trimmed.
                        preferences.remove(key)
                    }
                }
                if (count == 0L) {
                    preferences.remove(countKey)
                } else {
                    preferences[countKey] = count
                }
                // All changes live in preferences itself. The returned null carries nothing.
                return null
            }

            3 -> {
                val layout: ToolBarLayout = target as ToolBarLayout
                val view = layout.toolBarFrame
                if (view != null) {
                    val lp = view.layoutParams
                    // A non-Int value sets the height to 0. When layoutParams is null the height
                    // stays as it was.
                    lp?.height = (value as? Int) ?: 0
                }
                // requestLayout asks Android to measure and lay out the frame again so the new
                // height takes effect. The safe call skips it when the frame is null.
                layout.toolBarFrame?.requestLayout()
            }

            4 -> {
                val activity: ContactActivity = target as ContactActivity
                val result = value as Result
                // On success the dialog is dismissed only when the value is a String. An empty
                // string finishes the screen, and a non-empty one is shown as a message. A success
                // carrying any other type changes nothing.
                if (result.isSuccess) {
                    val res = result.value
                    if (res is String) {
                        activity.dismissDialog()
                        if (res.isEmpty()) {
                            activity.finish()
                        } else {
                            activity.showMessage(res, true)
                        }
                    }
                } else {
                    // dismissDialog is not called on this path.
                    activity.showApiError(result.error, false)
                }
            }

            5 -> {
                val formatter = target as PriceFormatter
                // value must be an Int. The result is the formatter's non-zero check on it.
                return formatter.isNonZero((value as Int).toLong())
            }

            6 -> {
                // Logs the corruption with the exception attached, then answers with a new
                // SessionSnapshot. Its first field comes from store.generator given null, and its
                // other two fields are null. Nothing from the unreadable data is used.
                val store = target as SessionStore
                val ex = value as CorruptionException
                Log.w("FirebaseSessions", "CorruptionException in session data DataStore", ex)
                return SessionSnapshot(store.generator.generate(null), null, null)
            }

            7 -> {
                val activity: RegistrationActivity = target as RegistrationActivity
                val result = value as Result
                // dismissDialog runs before the branch, so both outcomes close the dialog.
                activity.dismissDialog()
                if (result.isSuccess) {
                    // keep the current user when the response carries none
                    AppState.user = (result.value as? UserAccount) ?: AppState.user
                    // setResult only records RESULT_OK. Android hands it to the calling activity
                    // when this one finishes.
                    activity.setResult(Activity.RESULT_OK)
                    activity.continueOrRequestLogin()
                } else {
                    activity.showApiError(result.error, true)
                }
            }

            8 -> {
                val activity: SettingsActivity = target as SettingsActivity
                val result = value as Result
                if (result.isSuccess) {
                    // Order: the session is cleared, the logged-out flag is set to true (skipped
                    // when taxPreferences is null), the dialog is dismissed, then login is
                    // started.
                    AppServices.clearSession(activity)
                    activity.taxPreferences?.edit()?.putBoolean("prefenence_has_logged_out", true)?.apply()
                    activity.dismissDialog()
                    val intent = Intent(activity, LoginActivity::class.java)
                    // NEW_TASK with CLEAR_TASK starts login in a fresh task and removes every
                    // activity already in that task, settings included, so Back cannot return to
                    // it.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    activity.startActivity(intent)
                } else {
                    // dismissDialog is not called on this path.
                    activity.showApiError(result.error, false)
                }
            }

            9 -> {
                val activity: SplitNewRegimeActivity = target as SplitNewRegimeActivity
                val result = value as Result
                if (result.isSuccess) {
                    // The cast throws if the success value is null or not TaxResult.
                    activity.taxData = result.value as TaxResult
                    // New-regime results are stored in taxNew. Kind 11 writes old-regime results
                    // to tax instead.
                    AppState.currentTaxProfile()?.taxNew = activity.taxData

                    // output is the non-null taxData just assigned, and every read below goes
                    // through it rather than the property.
                    activity.taxData?.let { output ->
                        // Update UI with calculation results
                        val labels = AppState.config?.taxNewLabels
                        if (!labels.isNullOrEmpty()) {
                            labels["A"]?.let { activity.form().labelA.setValue(it) }
                            labels["BR"]?.let { activity.form().labelBR.setValue(it) }
                            labels["C"]?.let { activity.form().labelC.setValue(it) }
                            labels["DL"]?.let { activity.form().labelDL.setValue(it) }
                            labels["DR"]?.let { activity.form().labelDR.setValue(it) }
                            labels["EL"]?.let { activity.form().labelEL.setValue(it) }
                            labels["ER"]?.let { activity.form().labelER.setValue(it) }
                            labels["ELA"]?.let { activity.form().labelELA.setValue(it) }
                            labels["ERA"]?.let { activity.form().labelERA.setValue(it) }
                            labels["FL"]?.let { activity.form().labelFL.setValue(it) }
                            labels["FR"]?.let { activity.form().labelFR.setValue(it) }
                            labels["FLA"]?.let { activity.form().labelFLA.setValue(it) }
                            labels["FRA"]?.let { activity.form().labelFRA.setValue(it) }
                            labels["GL"]?.let { activity.form().labelGL.setValue(it) }
                            labels["GR"]?.let { activity.form().labelGR.setValue(it) }
                            labels["GLA"]?.let { activity.form().labelGLA.setValue(it) }
                            labels["GRA"]?.let { activity.form().labelGRA.setValue(it) }
                            labels["HL"]?.let { activity.form().labelHL.setValue(it) }
                            labels["HLA"]?.let { activity.form().labelHLA.setValue(it) }
                            labels["IL"]?.let { activity.form().labelIL.setValue(it) }
                            labels["ILA"]?.let { activity.form().labelILA.setValue(it) }
                            labels["JL"]?.let { activity.form().labelJL.setValue(it) }
                            labels["JLA"]?.let { activity.form().labelJLA.setValue(it) }
                            labels["KL"]?.let { activity.form().labelKL.setValue(it) }
                            labels["KR"]?.let { activity.form().labelKR.setValue(it) }
                            labels["L"]?.let { activity.form().labelL.setValue(it) }
                            labels["LL"]?.let { activity.form().labelLL.setValue(it) }
                            labels["M"]?.let { activity.form().labelM.setValue(it) }
                            labels["ML"]?.let { activity.form().labelML.setValue(it) }
                            labels["N"]?.let { activity.form().labelN.setValue(it) }
                        }

                        // Each box takes its own row as value. Parent boxes also receive related
                        // rows in values under first_max, second_max and so on. For example, boxC
                        // gets rowDL and rowDR, boxDL gets rowEL, rowFL, rowGL, rowHL, rowIL and
                        // rowJL, and boxL gets rowKL and rowKR, the same amounts that boxKL and
                        // boxKR show as their own values.
                        activity.form().boxA.value = output.rowA
                        activity.form().boxBR.value = output.rowBR
                        activity.form().boxC.value = output.rowC
                        activity.form().boxC.values["first_max"] = output.rowDL
                        activity.form().boxC.values["second_max"] = output.rowDR
                        activity.form().boxDL.value = output.rowDL
                        activity.form().boxDL.values["first_max"] = output.rowEL
                        activity.form().boxDL.values["second_max"] = output.rowFL
                        activity.form().boxDL.values["third_max"] = output.rowGL
                        activity.form().boxDL.values["fourth_max"] = output.rowHL
                        activity.form().boxDL.values["fifth_max"] = output.rowIL
                        activity.form().boxDL.values["sixth_max"] = output.rowJL
                        activity.form().boxDR.value = output.rowDR
                        activity.form().boxDR.values["first_max"] = output.rowER
                        activity.form().boxDR.values["second_max"] = output.rowFR
                        activity.form().boxDR.values["third_max"] = output.rowGR
                        activity.form().boxEL.value = output.rowEL
                        activity.form().boxER.value = output.rowER
                        activity.form().boxELA.value = output.rowELA
                        activity.form().boxERA.value = output.rowERA
                        activity.form().boxFL.value = output.rowFL
                        activity.form().boxFR.value = output.rowFR
                        activity.form().boxFLA.value = output.rowFLA
                        activity.form().boxFRA.value = output.rowFRA
                        activity.form().boxGL.value = output.rowGL
                        activity.form().boxGR.value = output.rowGR
                        activity.form().boxGLA.value = output.rowGLA
                        activity.form().boxGRA.value = output.rowGRA
                        activity.form().boxHL.value = output.rowHL
                        activity.form().boxHLA.value = output.rowHLA
                        activity.form().boxIL.value = output.rowIL
                        activity.form().boxILA.value = output.rowILA
                        activity.form().boxJL.value = output.rowJL
                        activity.form().boxJLA.value = output.rowJLA
                        activity.form().boxKL.value = output.rowKL
                        activity.form().boxKL.values["first_max"] = output.rowELA
                        activity.form().boxKL.values["second_max"] = output.rowFLA
                        activity.form().boxKL.values["third_max"] = output.rowGLA
                        activity.form().boxKL.values["fourth_max"] = output.rowHLA
                        activity.form().boxKL.values["fifth_max"] = output.rowILA
                        activity.form().boxKL.values["sixth_max"] = output.rowJLA
                        // boxKR lists rowERA, rowFRA and rowGRA, in step with boxDR's rowER, rowFR
                        // and rowGR.
                        activity.form().boxKR.value = output.rowKR
                        activity.form().boxKR.values["first_max"] = output.rowERA
                        activity.form().boxKR.values["second_max"] = output.rowFRA
                        activity.form().boxKR.values["third_max"] = output.rowGRA
                        activity.form().boxL.value = output.rowL
                        activity.form().boxL.values["first_max"] = output.rowKL
                        activity.form().boxL.values["second_max"] = output.rowKR
                        activity.form().boxLL.value = output.rowLL
                        activity.form().boxM.value = output.rowM
                        activity.form().boxML.value = output.rowML
                        (activity.form().boxN.binding.amountText as TextView).text =
                            PriceFormatter.formatWithPrefix(output.rowN, false)
                    }

                    // When adManager is null no ad is requested. Either way, the summary is
                    // updated only after every box is filled.
                    activity.viewModel().adManager?.showAd(AdPlacement.SPLIT_START)
                    activity.updateSummary()

                    activity.dismissDialog()
                    // The figures are shown: the rate prompt's count decides whether it shows.
                    activity.scheduleRateAppPrompt()
                } else {
                    // A failure leaves taxData, the stored profile and the form as they were.
                    activity.showApiError(result.error, false)
                }
            }

            10 -> {
                // Releases the continuation with null, and value is not read. The secondary
                // constructor at the end builds dispatchers of this kind.
                val continuation = target as BaseContinuation
                continuation.release(null)
            }


            11 -> {
                val activity: SplitOldRegimeActivity = target as SplitOldRegimeActivity
                val result = value as Result
                if (result.isSuccess) {
                    // Same cast rule as kind 9: a null or non-TaxResult success value throws here,
                    // before the profile or the form is touched.
                    activity.taxData = result.value as TaxResult
                    AppState.currentTaxProfile()?.tax = activity.taxData

                    activity.taxData?.let { output ->
                        // Update UI with calculation results
                        val labels = AppState.config?.taxLabels // This is for old regime

                        // The old-regime map adds the keys AR, B and LR and has no HL, HLA, IL,
                        // ILA, JL or JLA. Each label is still set only when its key is present.
                        if (!labels.isNullOrEmpty()) {
                            labels["A"]?.let { activity.form().labelA.setValue(it) }
                            labels["AR"]?.let { activity.form().labelAR.setValue(it) }
                            labels["B"]?.let { activity.form().labelB.setValue(it) }
                            labels["BR"]?.let { activity.form().labelBR.setValue(it) }
                            labels["C"]?.let { activity.form().labelC.setValue(it) }
                            labels["DL"]?.let { activity.form().labelDL.setValue(it) }
                            labels["DR"]?.let { activity.form().labelDR.setValue(it) }
                            labels["EL"]?.let { activity.form().labelEL.setValue(it) }
                            labels["ER"]?.let { activity.form().labelER.setValue(it) }
                            labels["ELA"]?.let { activity.form().labelELA.setValue(it) }
                            labels["ERA"]?.let { activity.form().labelERA.setValue(it) }
                            labels["FL"]?.let { activity.form().labelFL.setValue(it) }
                            labels["FR"]?.let { activity.form().labelFR.setValue(it) }
                            labels["FLA"]?.let { activity.form().labelFLA.setValue(it) }
                            labels["FRA"]?.let { activity.form().labelFRA.setValue(it) }
                            labels["GL"]?.let { activity.form().labelGL.setValue(it) }
                            labels["GR"]?.let { activity.form().labelGR.setValue(it) }
                            labels["GLA"]?.let { activity.form().labelGLA.setValue(it) }
                            labels["GRA"]?.let { activity.form().labelGRA.setValue(it) }
                            labels["KL"]?.let { activity.form().labelKL.setValue(it) }
                            labels["KR"]?.let { activity.form().labelKR.setValue(it) }
                            labels["L"]?.let { activity.form().labelL.setValue(it) }
                            labels["LL"]?.let { activity.form().labelLL.setValue(it) }
                            labels["LR"]?.let { activity.form().labelLR.setValue(it) }
                            labels["M"]?.let { activity.form().labelM.setValue(it) }
                            labels["ML"]?.let { activity.form().labelML.setValue(it) }
                            labels["N"]?.let { activity.form().labelN.setValue(it) }
                        }

                        activity.form().boxA.value = output.rowA
                        activity.form().boxAR.value = output.rowAR
                        activity.form().boxB.value = output.rowB
                        activity.form().boxBR.value = output.rowBR
                        activity.form().boxC.value = output.rowC
                        activity.form().boxC.values["first_max"] = output.rowDL
                        activity.form().boxC.values["second_max"] = output.rowDR
                        activity.form().boxDL.value = output.rowDL
                        activity.form().boxDL.values["first_max"] = output.rowEL
                        activity.form().boxDL.values["second_max"] = output.rowFL
                        activity.form().boxDL.values["third_max"] = output.rowGL
                        activity.form().boxDR.value = output.rowDR
                        activity.form().boxDR.values["first_max"] = output.rowER
                        activity.form().boxDR.values["second_max"] = output.rowFR
                        activity.form().boxDR.values["third_max"] = output.rowGR
                        activity.form().boxEL.value = output.rowEL
                        activity.form().boxER.value = output.rowER
                        activity.form().boxELA.value = output.rowELA
                        activity.form().boxERA.value = output.rowERA
                        activity.form().boxFL.value = output.rowFL
                        activity.form().boxFR.value = output.rowFR
                        activity.form().boxFLA.value = output.rowFLA
                        activity.form().boxFRA.value = output.rowFRA
                        activity.form().boxGL.value = output.rowGL
                        activity.form().boxGR.value = output.rowGR
                        activity.form().boxGLA.value = output.rowGLA
                        activity.form().boxGRA.value = output.rowGRA
                        activity.form().boxKL.value = output.rowKL
                        activity.form().boxKL.values["first_max"] = output.rowELA
                        activity.form().boxKL.values["second_max"] = output.rowFLA
                        activity.form().boxKL.values["third_max"] = output.rowGLA
                        activity.form().boxKR.value = output.rowKR
                        activity.form().boxKR.values["first_max"] = output.rowERA
                        activity.form().boxKR.values["second_max"] = output.rowFRA
                        activity.form().boxKR.values["third_max"] = output.rowGRA
                        activity.form().boxL.value = output.rowL
                        activity.form().boxL.values["first_max"] = output.rowKL
                        activity.form().boxL.values["second_max"] = output.rowKR
                        activity.form().boxLL.value = output.rowLL
                        activity.form().boxLR.value = output.rowLR
                        activity.form().boxM.value = output.rowM
                        activity.form().boxML.value = output.rowML
                        (activity.form().boxN.binding.amountText as TextView).text =
                            PriceFormatter.formatWithPrefix(output.rowN, false)
                    }
                    // Here updateSummary runs before the ad request, while kind 9 requests the ad
                    // first. Both branches end with dismissDialog and then scheduleRateAppPrompt.
                    activity.updateSummary()
                    activity.viewModel().adManager?.showAd(AdPlacement.SPLIT_START)
                    activity.dismissDialog()
                    activity.scheduleRateAppPrompt()

                } else {
                    activity.showApiError(result.error, false)
                }
            }

            // Shows the ad only when value is an InterstitialAd and the referenced context is still a
            // BillingActivity. Any other case does nothing and still returns Unit.
            12 -> {
                val adManager = target as AdManager
                if (value is InterstitialAd) {
                    // A null contextRef or a null get() result fails the BillingActivity check
                    // below, so no ad is shown.
                    val context = adManager.contextRef?.get()
                    if (context is BillingActivity) {
                        // The callback is attached before show, so it is in place for the ad's
                        // full-screen events from the start.
                        value.setFullScreenContentCallback(FullScreenCallback())
                        value.show(context)
                    }
                }
                return Unit
            }
            13 -> {
                // Builds "name: type" for one field, and index picks both the entry in
                // holder.names and the element at the same position. Example: names[2] = "total"
                // with an element whose typeName() is "Long" gives "total: Long". An index outside
                // names throws before the element is read.
                val holder = target as FieldsHolder
                val index: Int = value as Int
                val fieldName = holder.names[index]
                val value = holder.elementAt(index).typeName()
                return "$fieldName: $value"
            }
            14 -> {
                // Gives the text of one element for a collection's string form. An element that is
                // the collection itself prints as "(this Collection)", which stops endless
                // recursion when a collection contains itself. A null element prints as "null"
                // through Kotlin's toString on a nullable value.
                val collection = target as AbstractCollection<*>
                return if (value === collection) "(this Collection)" else value.toString()
            }


            else -> {
                // Any kind without its own branch lands here. It returns a one-item list holding a
                // migration that moves the SharedPreferences file named provider.name into
                // DataStore.
                val provider: DataProvider = target as DataProvider
                val context = value as Context
                return listOf(SharedPreferencesMigration(context, provider.name))
            }
        }
        // Branches without their own return end here: kinds 0, 1, 3, 4, 7, 8, 9, 10 and 11.
        return Unit
    }

    /**
     * Builds a kind 10 dispatcher for continuation, so invoking it releases that continuation with
     * null.
     */
    constructor(
        continuation: BaseContinuation,
        owner: ContinuationOwner
    ) : this(continuation, 10)
}
