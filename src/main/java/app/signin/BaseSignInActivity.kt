/*
 * Drives Google sign-in through the Android Credential Manager and hands the resulting ID token to
 * the backend. onCreate builds the manager and reads three origin flags from the launching intent.
 * startGoogleSignIn checks Play services, then requests a Google ID credential in a coroutine.
 * handleCredentialResult extracts the token and passes it to signInWithToken, which posts it to
 * the social login call and observes the outcome through LiveData. Each failure branch dismisses
 * the loading state and dialog, and the companion helpers open follow-up screens while forwarding
 * the origin flags as extras.
 */
package app.signin

import app.adsettings.AdSettingsViewModel
import app.adsettings.BillingActivity
import api.ApiClient
import app.api.profile.ApiRequestTask
import app.api.profile.ResultCallback
import app.dispatch.CallbackDispatcher
import app.dispatch.FunctionObserver
import state.AppState
import app.ui.util.AnalyticsDataHolder
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import com.solritra.R
import com.solritra.ui.Login.LoginActivity
import com.solritra.ui.Login.UserInitializeActivity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver
import io.reactivex.schedulers.Schedulers
import wrappers.ConsumerWrapper
import java.lang.ref.WeakReference

abstract class BaseSignInActivity : BillingActivity() {

    /**
     * Set in onCreate, so startGoogleSignIn and signOut must not run before it; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var credentialManager: CredentialManager
    /**
     * Filled from intent extras in onCreate and false by default; fromHome is forwarded by both
     * companion helpers.
     */
    var fromHome: Boolean = false
    var fromRegister: Boolean = false
    var fromLogin: Boolean = false

    abstract fun getAuthViewModel(): AdSettingsViewModel

    abstract fun onSignOutComplete()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        credentialManager = CredentialManager.create(this)
        // The safe calls plus the elvis make a missing intent or extras bundle yield false instead
        // of null.
        fromHome = this.intent?.extras?.getBoolean("intent_from_home", false) ?: false
        fromLogin = this.intent?.extras?.getBoolean("intent_from_login", false) ?: false
        fromRegister = this.intent?.extras?.getBoolean("intent_from_register", false) ?: false
    }

    /**
     * Shows loading first; every exit path below, including the Play services failure, ends with
     * dismissDialog.
     */
    fun startGoogleSignIn() {
        showLoadingDialog()
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this)
        // If Play services is missing or outdated, the platform's resolution dialog is shown with
        // request code 0 and Credential Manager is never touched.
        if (resultCode != ConnectionResult.SUCCESS) {
            val dialog = googleApiAvailability.getErrorDialog(this, resultCode, 0, null)
            dialog?.show()
            dismissDialog()
            return
        }
        // getCredential suspends, so it runs in lifecycleScope on the main dispatcher and is
        // cancelled when the activity is destroyed.
        lifecycleScope.launch {
            try {
                // The option carries the web OAuth client ID from resources, so the returned ID
                // token is issued for that client.
                val googleIdOption = GetSignInWithGoogleOption.Builder(getString(R.string.web_oauth_client_id)).build()

                val request = GetCredentialRequest.Builder()
                    .addCredentialOption(googleIdOption)
                    .build()
                val result = credentialManager.getCredential(this@BaseSignInActivity, request)
                handleCredentialResult(result)
            } catch (e: GetCredentialException) {
                Log.e("LoginActivity", "Google Sign In failed with GetCredentialException: ${e.message}")
                e.printStackTrace()
                if (e is NoCredentialException) {
                    Log.e("LoginActivity", "No credential found. This is where 'add account' should show.")
                    dismissLoadingOnUi()
                } else {
                    dismissLoadingOnUi()
                }
                dismissDialog()
            } catch (e: Exception) {
                Log.e("LoginActivity", "Google Sign In failed with generic exception: ${e.message}")
                e.printStackTrace()
                dismissLoadingOnUi()
                dismissDialog()
            }
        }
    }

    /**
     * Only a CustomCredential of the Google ID token type continues to signInWithToken. Any other
     * type, or a token that fails to parse, ends the flow with cleanup.
     */
    fun handleCredentialResult(result: GetCredentialResponse) {
        val credential = result.credential

        when (credential) {
            is CustomCredential -> {
                if (GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL == credential.type) {
                    try {

                        // createFrom reads the token out of the credential's data Bundle and
                        // throws GoogleIdTokenParsingException when that data is malformed.
                        val googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.data)
                        Log.d("LoginActivity", "Successfully retrieved ID Token.")
                        signInWithToken(googleIdTokenCredential.idToken)
                    } catch (e: GoogleIdTokenParsingException) {
                        Log.e("LoginActivity", "Failed to parse Google ID token credential.")
                        e.printStackTrace()
                        dismissLoadingOnUi()
                        dismissDialog()
                    }
                } else {
                    Log.e("LoginActivity", "Received an unexpected credential type: ${credential.type}")
                    dismissLoadingOnUi()
                    dismissDialog()
                }
            }
            else -> {
                Log.e("LoginActivity", "Credential is not a CustomCredential.")
                dismissLoadingOnUi()
                dismissDialog()
            }
        }
    }

    /**
     * Runs in lifecycleScope like sign-in. The finally block dismisses the dialog whether clearing
     * succeeds or fails.
     */
    fun signOut() {
        lifecycleScope.launch {
            try {
                val request = ClearCredentialStateRequest()
                credentialManager.clearCredentialState(request)
                Log.d("LoginActivity", "Successfully signed out.")
            } catch (e: Exception) {
                Log.e("LoginActivity", "Sign out failed with exception: ${e.message}")
                e.printStackTrace()
                dismissLoadingOnUi()
            } finally {
                dismissDialog()
            }
        }
    }

    fun signInWithToken(idToken: String) {
        // When checkNetwork(true) returns false, the dialog is dismissed and no request is sent.
        if (!checkNetwork(true)) {
            dismissDialog()
            return
        }
        val jsonObject = AnalyticsDataHolder.analyticsData.deepCopy()
        // The token and provider are written into a copy of the object from AnalyticsDataHolder,
        // which is then sent as the request body; the shared object does not keep the token.
        jsonObject.addProperty("auth_token", idToken)
        // The provider is fixed to "google" because the token here only comes from the Credential
        // Manager Google flow.
        jsonObject.addProperty("auth_provider", "google")


            val authViewModel = getAuthViewModel()
            val user = AppState.user
            // Wrapping the app context in a WeakReference keeps the pending request from holding a
            // strong reference to it.
            val contextRef = WeakReference(authViewModel.currentAppContext())
            // Bridges the Rx callbacks to the activity: both consumers receive this instance, and
            // the observer registered at the end of the method reacts to what they post.
            val liveData = MutableLiveData<Any>()

            // Subscribes on the io scheduler and delivers on the main thread. A success goes to
            // the first consumer and an error to the second, while completing empty runs the no-op
            // action.
            ApiClient.getService().socialLogin(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MaybeCallbackObserver(
                    ConsumerWrapper(ApiRequestTask(jsonObject, liveData, contextRef, user, 1), 0),
                    ConsumerWrapper(ResultCallback(11, liveData), 1),
                    Functions.EMPTY_ACTION
                ))

        val dispatcher = CallbackDispatcher(this, 1)
        // The observation is tied to this activity's lifecycle, so updates arrive only while it is
        // started and stop on destroy. A value posted before this line is still delivered, because
        // LiveData replays its latest value to a newly active observer.
        liveData.observe(this, FunctionObserver(dispatcher, 1))
    }

    companion object {
        /**
         * The comparisons with == true turn both null and false arguments into false extras.
         */
        fun startLoginActivity(
            activity: BaseSignInActivity,
            fromWizard: Boolean? = null,
            fromRegister: Boolean? = null
        ){
            val intent = Intent(activity, LoginActivity::class.java).apply {
                putExtra("intent_from_home", activity.fromHome)
                putExtra("intent_from_initialize", fromWizard == true)
                putExtra("intent_from_register", fromRegister == true)
            }
            activity.startActivity(intent)
        }

        /**
         * allowBackNavigation defaults to true and is non-null, unlike the other flags, which
         * default to false when null.
         */
        fun startUserInitializeActivity(
            activity: BaseSignInActivity,
            fromRegister: Boolean? = null,
            fromLogin: Boolean? = null,
            allowBackNavigation: Boolean = true
        ) {
            val intent = Intent(activity, UserInitializeActivity::class.java).apply {
                putExtra("intent_from_home", activity.fromHome)
                putExtra("intent_from_register", fromRegister == true)
                putExtra("intent_from_login", fromLogin == true)
                putExtra("intent_allow_back_navigation", allowBackNavigation)
            }
            activity.startActivity(intent)
        }
    }
}
