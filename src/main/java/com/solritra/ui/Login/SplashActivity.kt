/*
 * Decides where the app goes on launch and sets the splash logo text. onCreate binds the view and
 * gets SplashViewModel, then runs routeToNextScreen on the main thread. routeToNextScreen looks at
 * the stored token. With no token it sends the user to the landing screen or posts a delayed route
 * task. With a token and fromLogin set, it refreshes the user through the view model. Otherwise it
 * rebuilds the user and tax profile from the local UserDetails and ProfileData tables. It then
 * opens home or clears the session and starts LoginActivity. The base sign-in class receives this
 * screen's view model through getAuthViewModel.
 */
package com.solritra.ui.Login

import app.adsettings.AdSettingsViewModel
import app.adsettings.BillingActivity
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import jalrinia.AppContextHolder
import com.solritra.R
import com.solritra.databinding.SplashBinding
import com.solritra.ui.appWidgets.AppTextView
import app.dispatch.CallbackDispatcher
import app.dispatch.FunctionObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import results.SignInResultCallback
import services.AppServices
import app.signin.BaseSignInActivity
import state.AppState
import state.LabelKey
import state.ScreenName
import services.DatabaseHolder
import tasks.DelayedRouteTask
import app.taxcalc.TaxProfile
import viewmodel.SplashViewModel

/**
 * Entry screen: routes to the home screen or to login based on the stored session.
 */
class SplashActivity : BaseSignInActivity() {
    private lateinit var viewModel: SplashViewModel
    private lateinit var binding: SplashBinding
    private lateinit var logoTextView: AppTextView

    /**
     * Registered in a field initializer, so it exists before the activity starts. Results go to
     * SignInResultCallback with this activity and 3.
     */
    private val loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), SignInResultCallback(this, 3))

    override fun getAuthViewModel(): AdSettingsViewModel = viewModel

    override fun onSignOutComplete() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        logoTextView = binding.textLogo
        this.viewModel = ViewModelProvider(this)[SplashViewModel::class.java]
        // The switch to Main dispatches asynchronously, so routing runs after onCreate returns and
        // touches views only on the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main) {
                routeToNextScreen()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        logFirebaseEvent(ScreenName.SPLASH_SCREEN.name)
    }

    fun routeToNextScreen() {
        // A missing preferences store gives null, which is treated the same as an empty token, as
        // no session.
        val token = AppServices.preferences?.getString("TOKEN", "")

        if (token.isNullOrEmpty()) {
            // A missing tax preferences store or an unset key counts as not logged out, so the
            // landing screen is launched.
            val hasLoggedOut = taxPreferences?.getBoolean("prefenence_has_logged_out", false) == true
            if (hasLoggedOut) {
                // After 2000 ms the main looper runs DelayedRouteTask with this activity and 3.
                Handler(Looper.getMainLooper()).postDelayed(DelayedRouteTask(this, 3), 2000)
            } else {
                BillingActivity.launchLanding(this)
            }
        } else {
            if (fromLogin) {
                // The observer stays bound to this activity's lifecycle and passes each refreshed
                // result to CallbackDispatcher.
                this.viewModel.refreshUser(AppState.user)
                    .observe(this, FunctionObserver(CallbackDispatcher(this, 0), 0))
            }
            else {
                // AppState is refreshed before AppState.user is read, and the rows below are
                // loaded into that user object.
                AppState.refresh()
                val user = AppState.user
                val userHelper = DatabaseHolder.database
                if (userHelper != null) {
                    val database = userHelper.writableDatabase
                    if (database != null) {
                        // takeIf turns the default -1, and any id of 0 or below, into null, so the
                        // query is skipped. For example, a stored 42 queries user 42, while -1
                        // leaves the user as refreshed.
                        val lastUserId = AppServices.preferences
                            ?.getInt("preference_last_user_id", -1)
                            ?.takeIf { it > 0 }
                        if (lastUserId != null) {
                            val query = "SELECT user_id, user_json FROM UserDetails WHERE user_id  = $lastUserId"
                            var cursor: Cursor? = null
                            try {
                                cursor = database.rawQuery(query, null)
                                // Only the first row is used. Column 0 is user_id and column 1 is
                                // user_json, in the order of the SELECT list.
                                if (cursor.moveToFirst()) {
                                    user.userId = cursor.getInt(0)
                                    user.applyJson(JSONObject(cursor.getString(1)))
                                }
                            } catch (e: Exception) {
                                // Bad JSON or SQL errors are only printed. The completeness check
                                // below then sends the user to login.
                                e.printStackTrace()
                            } finally {
                                if (cursor != null && !cursor.isClosed) {
                                    cursor.close()
                                }
                                // The profile block calls writableDatabase on the helper again and
                                // does not reuse this handle.
                                database.close()
                            }
                        }
                    }
                }

                val profile = AppState.user.profileData
                val profileHelper = DatabaseHolder.database
                if (profileHelper != null) {
                    val database = profileHelper.writableDatabase
                    if (database != null) {
                        val profileId = AppState.user.activeProfileId
                        // Both the active profile id and the current financial year id are needed;
                        // if either is null, no profile is loaded.
                        if (profileId != null) {
                            val financialYearId = AppState.currentFinancialYear?.id
                            if (financialYearId != null) {
                                val query = "SELECT * FROM ProfileData WHERE profile_id = $profileId AND fy_id = $financialYearId"
                                var cursor: Cursor? = null
                                try {
                                    cursor = database.rawQuery(query, null)
                                    if (cursor.moveToFirst()) {
                                        // Columns are read by position from SELECT *: 1 is the tax
                                        // profile id, 2 the financial year id, and 3 the JSON.
                                        // Reordering ProfileData columns breaks this.
                                        val taxProfileId = cursor.getInt(1)
                                        val storedYearId = cursor.getInt(2)
                                        val json = cursor.getString(3)
                                        val taxProfile = TaxProfile()
                                        taxProfile.profileId = taxProfileId
                                        AppState.user.activeProfileId = profileId
                                        // The store is set first, as load totals the current tax
                                        // profile. The stored financial year id is handed to load
                                        // together with the JSON.
                                        profile.store = taxProfile
                                        TaxProfile.load(taxProfile, JSONObject(json), storedYearId)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                } finally {
                                    if (cursor != null && !cursor.isClosed) {
                                        cursor.close()
                                    }
                                }
                            }
                        }
                    }
                }

                // Continue only when the stored user, profile and tax profile are complete and the profile is active.
                val currentUser = AppState.user
                if (currentUser.userId != null && currentUser.activeProfileId != null && currentUser.profileData.profileId != null &&
                    AppState.currentTaxProfile()?.profileId != null && AppState.user.profileData.profileComplete == true) {
                    // profileComplete must be exactly true, so null fails the check. For example,
                    // a user row with no matching ProfileData row leaves the tax profile unset and
                    // leads to login.
                    openHome(false)
                } else {
                    // The session is cleared before login starts, so the login screen sees no
                    // stored token or user.
                    AppServices.clearSession(this)
                    startActivity(Intent(this, LoginActivity::class.java))
                    finish()
                }
                finish()
            }
        }

        // Logo text precedence: the non-empty configured LOGO_TEXT, then the non-empty stored
        // preference_logo_text, then the version-name resource, then an empty string. It is set on
        // every path, even after finish().
        val labelText = AppState.config?.getLogoLabel(LabelKey.LOGO_TEXT)
        val logoText: String? = if (!labelText.isNullOrEmpty()) {
            AppState.config?.getLogoLabel(LabelKey.LOGO_TEXT) ?: ""
        } else {
            val storedLogoText = AppServices.preferences?.getString("preference_logo_text", "")
            if (!storedLogoText.isNullOrEmpty()) {
                AppServices.preferences?.getString("preference_logo_text", "")
            } else {
                AppContextHolder.contextRef?.get()?.resources?.getString(R.string.label_version_name) ?: ""
            }
        }
        logoTextView.text = logoText
    }

    companion object {
        @JvmField
        val INITIAL_STATE = 0
    }
}
