/*
 * Abstract base activity holding the plumbing its screens share: billing purchases, server-error
 * and loading dialogs, navigation, screenshot sharing, the rate-app prompt and a
 * return-to-foreground check. onCreate must run before anything else, because it builds the
 * billing client, the AdSettingsViewModel and the analytics instance that the other methods use. A
 * purchase starts in launchBillingFlow2 and ends in handlePurchaseSuccess, which saves the
 * purchased status and acknowledges when needed, while reportPurchaseEvent sends each step to the
 * server. Every instance observes the process lifecycle: onMoveToForeground marks a pending
 * resume, and the next onResume uses that mark to rerun the startup routine.
 */
package app.adsettings

import android.Manifest
import android.app.ActivityManager
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager.LayoutParams
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonObject
import com.solritra.R
import com.solritra.core.AppContext
import com.solritra.ui.Details.DetailsActivity
import com.solritra.ui.Login.LoginActivity
import com.solritra.ui.Login.PinEntryActivity
import com.solritra.ui.Login.SplashActivity
import com.solritra.ui.Login.UserInitializeActivity
import com.solritra.ui.Profile.ProfileActivity
import com.solritra.ui.appWidgets.AppImageView
import com.solritra.ui.appWidgets.AppTextView
import com.solritra.ui.home.HomeActivity
import com.solritra.ui.hra.CalculateHraActivity

import java.math.BigInteger
import java.util.Date
import java.util.Locale
import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import api.ApiClient
import api.ApiErrorResponse
import api.Result
import app.api.profile.ProfileDetailTask
import app.api.profile.ResultCallback
import app.taxcalc.UserProfile
import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import wrappers.ConsumerWrapper
import api.ErrorDismissAction
import app.billing.BillingConnectionListener
import jalrinia.AppContextHolder
import app.details.SearchClickListener
import app.dispatch.PinSyncTask
import app.dispatch.StartupRoutine
import app.insets.InsetsListener
import logging.AppLog
import services.AppServices
import app.state.AlertKey
import app.common.AnalyticsEvent
import state.AppState
import state.LabelKey
import state.PurchaseStatus
import app.ui.util.bitmapShareCoroutine

abstract class BillingActivity : AppCompatActivity(),
    LifecycleObserver {

    /**
     * Opened in onCreate under the "Tax_Preference" name; logout writes its logged-out flag here.
     */
    var taxPreferences: SharedPreferences? = null
    lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Holds the bitmap between takeScreenshotAndShare and the permission answer, so it can still
     * be shared once access is granted.
     */
    private var pendingScreenshot: Bitmap? = null
    /**
     * At most one loading dialog exists: showLoadingDialog reuses one that is showing, and
     * dismissDialog clears the field.
     */
    private var loadingDialog: Dialog? = null
    /**
     * Gates scheduleRateAppPrompt; once true, no prompt is scheduled.
     */
    var rateAppShown = false

    lateinit var purchaseViewModel: AdSettingsViewModel
    private var rateAppHandler: Handler? = null

    /**
     * Given to the billing client in onCreate as its purchases listener.
     */
    private val purchasesListener = BillingListener(this)
    /**
     * Each of these three lazy values is whatever the matching ActionTask (kinds 6, 7 and 8)
     * returns when the value is first read.
     */
    val onLaunch by lazy(ActionTask(6, this) as () -> PurchaseResponseHandler)
    val errorCallback: () -> Unit by lazy(ActionTask(7, this) as () -> () -> Unit)
    val fetchProductDetails by lazy(ActionTask(8, this) as () -> () -> Unit)
    /**
     * Reset to false when a launch fails or when ClickHandlerResult handles a purchase.
     */
    var purchaseInProgress = false

    /**
     * Built in onCreate; because it is lateinit, any billing call made before then throws.
     */
    lateinit var billingClient: BillingClient

    /**
     * Posted by scheduleRateAppPrompt and removed in onPause.
     */
    private val rateAppRunnable = UiTask(3, this)

    /**
     * Null when the application object is not an AppContext; the purchase checks below then see no
     * status.
     */
    val app: AppContext?
        get() = applicationContext as? AppContext

    /**
     * Prefers the server config's label for key and falls back to the bundled string, so server
     * wording overrides the app's own.
     */
    private fun alertText(key: AlertKey, fallbackId: Int): String {
        return AppState.config?.getLabel(key)
            ?: (AppContextHolder.contextRef?.get()?.resources?.getString(fallbackId) ?: "")
    }

    fun dismissDialog() {
        // Dismissing and nulling the field lets the next showLoadingDialog build a fresh dialog.
        if (!isDestroyed) {
            if (loadingDialog != null) {
                loadingDialog?.dismiss()
                loadingDialog = null
            }
        }
    }

    fun checkNetwork(showAlert: Boolean): Boolean {
        // Only a cellular or Wi-Fi transport counts; a network with neither, or no active network
        // at all, gives false.
        val network = AppServices.connectivityManager?.activeNetwork
        var hasConnectivity = false

        if (network != null) {
            val capabilities =
                AppServices.connectivityManager?.getNetworkCapabilities(network)

            if (capabilities != null &&
                (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
            ) {
                hasConnectivity = true
            }
        }

        // With showAlert set, the failure is shown as a message dialog that leaves the screen
        // open.
        if (!hasConnectivity && showAlert) {
            val connectionTxt = alertText(AlertKey.ALERT_CONNECTION_ERROR, R.string.alert_connection_error)
            showMessage(connectionTxt, false)
        }

        return hasConnectivity
    }

    fun applyClickableSpan(
        textView: TextView,
        fullMessage: String,
        clickableSpan: ClickableSpan
    ) {
        // The trailing space separates the text from the icon; the four-space string is the icon's
        // run and carries both the image and the tap target, so tapping the icon fires
        // clickableSpan.
        val start = SpannableString("$fullMessage ")
        val clickable = SpannableString("    ")

        // normal text
        start.setSpan(null, 0, start.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // clickable icon
        clickable.setSpan(
            ImageSpan(this, R.drawable.ic_question_info, ImageSpan.ALIGN_BASELINE),
            0,
            clickable.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        clickable.setSpan(clickableSpan, 0, clickable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // set text in textView
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.gravity = Gravity.CENTER_VERTICAL

        // Set as SPANNABLE; the spans receive taps only because of the LinkMovementMethod set just
        // above.
        textView.setText(
            TextUtils.concat(start, clickable),
            TextView.BufferType.SPANNABLE
        )
    }

    /**
     * Starts the purchase sheet for productDetails, and calls itself again once the billing client
     * reconnects if it was disconnected.
     */
    fun launchBillingFlow2(productDetails: ProductDetails) {
        logInapp("launchBillingFlow")

        // Only DISCONNECTED triggers the reconnect; runWhenBillingReady then calls this method
        // again through onReady.
        if (billingClient.connectionState == BillingClient.ConnectionState.DISCONNECTED) {
            logInapp("launchBillingFlow returning no connection")
            runWhenBillingReady({
                launchBillingFlow2(productDetails)
            }, null)
            return
        }

        val productDetailsParamsList =
            listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .build()
            )
        var accountMap: String = ""

        // Obfuscated account id: "<epoch seconds base36>-<user id base36>-<uuid>"
        AppState.user.userId?.let {
            // Example: user id 1234 becomes "YA" (34·36+10), and reportPurchaseEvent reads it back
            // from the second dash-separated part with BigInteger(key, 36).
            val userPart = it.toString(36).uppercase(Locale.ROOT)
            // Whole epoch seconds, truncated and written in upper-case base 36; the random UUID
            // keeps ids apart within the same second.
            val timePart = (Date().time / 1000.0).toLong().toString(36).uppercase(Locale.ROOT)
            accountMap = "$timePart-$userPart-${UUID.randomUUID()}"
        }

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .setObfuscatedAccountId(accountMap)
            .build()

        // Opens the purchase sheet over this activity; the outcome of the purchase itself arrives
        // later through purchasesListener.
        val result = billingClient.launchBillingFlow(this, billingFlowParams)

        logInapp("launchBillingFlow billing result " + result.responseCode)

        // Any non-OK code ends the in-progress state. ITEM_ALREADY_OWNED is treated as a success
        // with no purchase to acknowledge, and other failures are reported from the UI thread.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            purchaseInProgress = false
            if (result.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                handlePurchaseSuccess(null)
            } else {
                runOnUiThread(BillingResultRunnable(this, result, 0))
            }
        } else {
            // OK only means the sheet opened; BillingResultRunnable kind 1 dismisses the loading
            // dialog and logs.
            runOnUiThread(BillingResultRunnable(this, result, 1))
        }
    }

    /**
     * The component slug is added only when given, so the receiving screen finds no extra rather
     * than a null one.
     */
    fun openDetails(isFirstTab: Boolean, component: String?, isViaSearch: Boolean) {
        val intent = Intent(this, DetailsActivity::class.java)
        intent.putExtra("intent_is_first_tab", isFirstTab)
        intent.putExtra("intent_is_via_search", isViaSearch)

        if (component != null) {
            intent.putExtra("intent_current_component_slug", component)
        }
        startActivity(intent)
    }

    fun openHome(isFromLogin: Boolean){
        val intent = Intent(this, HomeActivity::class.java)
        // From login, CLEAR_TOP keeps the task and drops the screens above an existing home;
        // otherwise the whole task is replaced. In both cases this screen finishes.
        if (isFromLogin) {
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        } else {
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivity(intent)
        finish()
    }

    fun openHraCalculator(){
        val intent = Intent(this, CalculateHraActivity::class.java)
        startActivity(intent)
    }

    fun openProfile(profileId: Int?){
        val intent = Intent(this, ProfileActivity::class.java)
        intent.putExtra("profile_id", profileId)
        startActivity(intent)
    }

    fun openUserInitialize() {
        val intent = Intent(this, UserInitializeActivity::class.java)
        // Marks the screen as allowed to go back, while the flags replace the whole task.
        intent.putExtra("intent_allow_back_navigation", true)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

    /**
     * Loads the current year's config from the server, then [profile]'s tax data for that year;
     * [done] runs once both have answered, whatever the outcome.
     */
    fun loadTaxData(profile: UserProfile = AppState.user.profileData, done: () -> Unit) {
        val fyId = AppState.currentFinancialYear?.id
        val profileId = profile.profileId
        // Both ids are needed; if either is missing, done runs at once and nothing is requested.
        if (fyId == null || profileId == null) return done()
        // The two requests run one after the other. The config call's success and error consumers
        // are both given this LiveData, so either answer triggers the tax-data request.
        val config = MutableLiveData<Result>()
        ApiClient.getService().getConfig(fyId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(MaybeCallbackObserver(ConsumerWrapper(ResultCallback(7, config), 30),
                ConsumerWrapper(ResultCallback(0, config), 31), Functions.EMPTY_ACTION))
        // Both observers are bound to this activity's lifecycle, so answers are delivered only
        // while it is started; if it is destroyed first, done never runs.
        config.observe(this) {
            val data = MutableLiveData<Result>()
            ApiClient.getService().getTaxData(profileId, fyId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(MaybeCallbackObserver(ConsumerWrapper(ProfileDetailTask(fyId, profileId, data, profile.store, WeakReference(this)), 32),
                    ConsumerWrapper(ResultCallback(1, data), 33), Functions.EMPTY_ACTION))
            data.observe(this) { done() }
        }
    }

    /**
     * Open, so a screen can change what back does; by default it cancels and finishes.
     */
    open fun cancelWithResult() {
        setResult(RESULT_CANCELED)
        finish()
    }

    @OptIn(DelicateCoroutinesApi::class)
    private fun saveScreenshot(bitmap: Bitmap) {
        val onShared = ActionTask(0, this)
        val onNoPermission = ActionTask(1, this)
        // GlobalScope is not tied to the activity, so sharing can go on after the screen closes;
        // the callbacks are ActionTask kinds 0 and 1.
        GlobalScope.launch {
            bitmapShareCoroutine(bitmap, onShared, onNoPermission)
        }

        // Cleared right after the launch, so only the coroutine holds the bitmap from here on.
        pendingScreenshot = null
    }

    /**
     * Builds one analytics record for a purchase step and sends it through the view model; code is
     * a billing response code, and purchase adds the order's details.
     */
    fun reportPurchaseEvent(progressKey: AnalyticsEvent, code: Int? = null, purchase: Purchase? = null, customString: String? = null){
        val eventJson = JsonObject().apply {
            addProperty("progress", progressKey.value)


            // Maps the billing response code to a label: 7 gives "item_already_owned", while a
            // null or unlisted code gives null, which Gson writes as JSON null.
            val codeMessage = when(code){
                0 -> "ok"
                1 -> "user_canceled"
                2 -> "service_unavailable"
                3 -> "billing_unavailable"
                4 -> "item_unavailable"
                5 -> "developer_error"
                6 -> "error"
                7 -> "item_already_owned"
                8 -> "item_not_owned"
                -1 -> "service_disconnected"
                -2 -> "feature_not_supported"
                -3 -> "service_timeout"
                12 -> "network_error"
                else -> null
            }

            addProperty("code_from_billing_api", codeMessage)
            addProperty("custom_string", customString)


            val iabId = app?.retryCount
            addProperty("active_iab_id", iabId)

            val accountCategory = AppState.user.accountType?.name
            addProperty("u_a_cat", accountCategory)

            val appPurchaseStatus = app?.purchaseStatus
            addProperty("app_level_purchase_status", appPurchaseStatus?.name)

            val globalPurchaseStatus = app?.readPurchaseStatus()
            addProperty("global_purchase_status", globalPurchaseStatus?.name)

            // can_show_ads and can_show_remove_ads both come from isNotPurchased, so they always
            // carry the same value.
            val canShowAds = app?.isNotPurchased()
            addProperty("can_show_ads", canShowAds)

            val canShowRemoveAds = app?.isNotPurchased()
            addProperty("can_show_remove_ads", canShowRemoveAds)

            val canShowPremium = app?.isPurchased()
            addProperty("can_show_premium", canShowPremium)

            if(purchase!=null){
                addProperty("order_id", purchase.orderId)

                val acknowledged = purchase.isAcknowledged

                addProperty("is_acknowledged", acknowledged)

                    val obfuscatedAccountId = purchase.accountIdentifiers?.obfuscatedAccountId
                    // Reads the user id back from the account id built in launchBillingFlow2.
                    // After splitting on "-", part 1 is the base-36 user id, and the UUID's own
                    // dashes come later, so they do not shift it. A part that fails to parse is
                    // logged and gives null.
                    val purchaseAccountId = obfuscatedAccountId?.let{
                        val parts = it.split("-")
                        return@let parts.getOrNull(1)?.let { key->
                            return@let try {
                                BigInteger(key, 36).toInt()
                            }catch (e: Exception){
                                e.printStackTrace()
                                null
                            }
                        }
                    }

                    addProperty("purchase_account_id", purchaseAccountId)


                val state = purchase.purchaseState

                // Only PURCHASED and PENDING have names; any other state is sent as "unknown".
                val purchaseState = when (state) {
                    Purchase.PurchaseState.PURCHASED -> "purchased"
                    Purchase.PurchaseState.PENDING -> "pending"
                    else -> "unknown"
                }

                addProperty("purchase_state", purchaseState)

                addProperty("purchase_time", purchase.purchaseTime)
                addProperty("purchase_token", purchase.purchaseToken)
                addProperty("signature", purchase.signature)

                val productIds = purchase.products
                // Collects, in product order, the iab id of every financial year whose product id
                // matches a purchased product. Only the first is sent, and it is null when nothing
                // matches or there is no app context.
                val iabIds = mutableListOf<Int?>().apply {
                    for (purchaseId in productIds) {

                        app?.financialYears?.forEach { year ->
                            if (year.productId == purchaseId) {
                                add(year.iabId)
                            }
                        }
                    }
                }

                addProperty("purchased_iab_id", iabIds.firstOrNull())
            }


        }

        // The server's answer is observed with ApiResponseHandler kind 2, which only logs it.
        purchaseViewModel.reportPurchaseEvent(eventJson)
            .observe(this, ApiResponseHandler(this, 2))
    }

    fun logFirebaseEvent(event: String) {

        firebaseAnalytics.logEvent(event, null)
    }

    private fun showErrorDialog(
        title: String,
        message: String,
        retryAction: ErrorDismissAction?,
        closeScreen: Boolean
    ) {
        // No dialog is built once the activity is destroyed.
        if (isDestroyed) {
            return
        }
        val dialog = Dialog(this, R.style.AppDialogTheme)
        dialog.setContentView(R.layout.layout_popup_one_button)
        val alertParams: LayoutParams? = dialog.window?.attributes
        dialog.window?.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        dialog.window?.attributes = alertParams
        // Not cancelable: back does not close it; only OK or a tap on the outer layout does.
        dialog.setCancelable(false)

        val clMainBg = dialog.findViewById<ConstraintLayout>(R.id.popupOuterLayout)!!
        val tvTitle = dialog.findViewById<AppTextView>(R.id.titleTextView)!!
        val tvMessage = dialog.findViewById<AppTextView>(R.id.messageTextView)!!
        val tvOk = dialog.findViewById<AppTextView>(R.id.firstButton)!!

        tvTitle.text = title
        tvMessage.text = message
        tvOk.text = AppContextHolder.contextRef?.get()?.resources?.getString(R.string.ok) ?: ""

        // Only OK runs the follow-up action and may close the screen.
        tvOk.setOnClickListener(DialogClickListener(dialog, retryAction, closeScreen, this))

        // A tap on the outer layout closes the dialog without running the follow-up action, so an
        // error's sign-out or screen close is skipped.
        clMainBg.setOnClickListener(DismissClickListener(dialog, 3))

        dialog.show()
    }

    /**
     * A plain message with no follow-up action; closeScreen finishes the screen after OK.
     */
    fun showMessage(message: String, closeScreen: Boolean) {
        val title = AppContextHolder.contextRef?.get()?.resources?.getString(R.string.alert_title) ?: ""
        showErrorDialog(title, message, null, closeScreen)
    }

    fun showLoadingDialog() {
        val loadingText = AppContextHolder.contextRef?.get()?.resources?.getString(R.string.loading_text) ?: ""

        if (!isDestroyed) {
            // A new dialog is built only when none is showing, so repeated calls leave a single
            // dialog on screen.
            if (loadingDialog == null || loadingDialog?.isShowing == false) {
                loadingDialog = Dialog(this)
                loadingDialog?.window?.setBackgroundDrawableResource(
                    android.R.color.transparent
                )
                loadingDialog?.setContentView(R.layout.dialog_progressbar_layout)

                val background: ConstraintLayout? =
                    loadingDialog?.findViewById(R.id.progressLayout)
                background?.visibility = View.VISIBLE
                val titleTxt: AppTextView? = loadingDialog?.findViewById(R.id.loadingTextView)
                titleTxt?.text = loadingText
                loadingDialog?.setCanceledOnTouchOutside(false)
                // Neither back nor an outside tap can close it, so dismissDialog or onDestroy
                // must.
                loadingDialog?.setCancelable(false)
                loadingDialog?.show()
            }
        }
    }

    fun dismissLoadingOnUi() {
        if (isDestroyed) {
            return
        }
        // Posts UiTask kind 0 to the main thread for callers on other threads; skipped once the
        // activity is destroyed.
        runOnUiThread(UiTask(0, this))
    }

    fun showResetConfirmation(onConfirm: () -> Unit) {
        val dialog = Dialog(this, R.style.AppDialogTheme)
        dialog.setContentView(R.layout.layout_popup_two_button)
        val alertParams: LayoutParams? = dialog.window?.attributes
        dialog.window?.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        dialog.window?.attributes = alertParams
        // Not cancelable, so the user must pick No or Yes.
        dialog.setCancelable(false)

        val tvHeading = dialog.findViewById<AppTextView>(R.id.titleTextView)!!
        val tvDescription = dialog.findViewById<AppTextView>(R.id.messageTextView)!!
        val tvNo = dialog.findViewById<AppTextView>(R.id.firstButton)!!
        val tvYes = dialog.findViewById<AppTextView>(R.id.secondButton)!!

        tvHeading.text = AppContextHolder.getString(R.string.detail_reset_confirmation_title)
        tvDescription.text =
            AppContextHolder.getString(R.string.detail_reset_confirmation_message)
        tvNo.text = AppContextHolder.getString(R.string.no)
        tvYes.text = AppContextHolder.getString(R.string.yes)
        // No only closes; Yes goes through SearchClickListener kind 4 with onConfirm and the
        // dialog.
        tvNo.setOnClickListener(DismissClickListener(dialog, 1))
        tvYes.setOnClickListener(SearchClickListener(4, onConfirm, dialog))


        dialog.show()
    }

    fun showInfoPopup(url: String) {
        AppLog.info("Info ", "URL: $url")
        logFirebaseEvent("INFO_CONTENT_POPUP")
        // Unlike the other popups, this one stays cancelable, so back also closes it.
        val dialog = Dialog(this, R.style.AppDialogTheme)
        dialog.setContentView(R.layout.layout_popup_webview)
        val alertParams: LayoutParams? = dialog.window?.attributes
        dialog.window?.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        dialog.window?.attributes = alertParams

        val clMain: ConstraintLayout = dialog.findViewById(R.id.popupOuterLayout)!!
        val ivClose: AppImageView = dialog.findViewById(R.id.closeButton)!!
        val webView: WebView = dialog.findViewById(R.id.popupWebView)!!
        val progressBar: ProgressBar = dialog.findViewById(R.id.webProgress)!!

        clMain.setOnClickListener(DismissClickListener(dialog, 5))
        webView.webViewClient = InfoWebViewClient(progressBar, 0)
        webView.loadUrl(url)


        ivClose.setOnClickListener(DismissClickListener(dialog, 6))
        dialog.show()
    }

    // Runs the callbacks right away when connected; otherwise (re)connects the billing client first
    fun runWhenBillingReady(onReady: (() -> Unit)? = null, onConnected: (() -> Unit)? = null) {
        // CONNECTING has no branch, so callbacks passed while a connection is in progress are not
        // run here.
        when (billingClient.connectionState) {
            BillingClient.ConnectionState.CONNECTED -> {
                // When connected, onReady runs before onConnected, synchronously on the caller's
                // thread.
                onReady?.invoke()
                onConnected?.invoke()
            }
            BillingClient.ConnectionState.CLOSED,
            BillingClient.ConnectionState.DISCONNECTED -> {
                // Otherwise both callbacks go to BillingConnectionListener kind 23, which receives
                // the connection result.
                billingClient.startConnection(
                    BillingConnectionListener(onReady, onConnected, this, 23)
                )
            }
        }
    }

    fun scheduleRateAppPrompt() {
        // Skipped once the prompt has been shown; a second call replaces the pending post, so only
        // one prompt is ever queued.
        if (!rateAppShown) {
            if (rateAppHandler != null) {
                rateAppHandler?.removeCallbacks(rateAppRunnable)
                rateAppHandler = null
            }
            rateAppHandler = Handler(Looper.getMainLooper())
            // The delay is in milliseconds from the server config, or 1000 when the config has
            // none.
            val delay = AppState.config?.ratingDelay ?: 1000
            rateAppHandler?.postDelayed(rateAppRunnable, delay.toLong())
        }
    }

    fun hideKeyboard(view: View?) {
        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        var focusedView: View? = view
        // Falls back to the focused view; with neither, nothing is hidden.
        if (focusedView == null) {
            focusedView = currentFocus
        }
        if (focusedView != null) {
            inputMethodManager.hideSoftInputFromWindow(focusedView.windowToken, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)    // lets content draw behind the system bars
        // Locks every screen built on this base to portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Set up the billing client
        var billingClientBuilder = BillingClient.newBuilder(this)
        // The listener receives purchase updates. Pending purchases for one-time products are
        // enabled before build because the billing library requires them.
        billingClientBuilder = billingClientBuilder.setListener(purchasesListener)
        billingClientBuilder = billingClientBuilder.enablePendingPurchases(
            PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
        )
        billingClient = billingClientBuilder.build()

        val backListener = BackPressedCallback(this)

        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, backListener)

        purchaseViewModel = ViewModelProvider(this)[AdSettingsViewModel::class.java]

        // Every instance observes the process lifecycle, and onDestroy removes it; otherwise the
        // process lifecycle would keep referring to the destroyed activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        taxPreferences = getSharedPreferences(
            "Tax_Preference",
            MODE_PRIVATE
        )

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

    }



    public override fun onDestroy() {
        super.onDestroy()
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        // dismissDialog() does nothing once the activity is destroyed, so the dialog goes here.
        loadingDialog?.dismiss()
        // The connection is ended only when connected; a closed or disconnected client is left as
        // it is.
        if (billingClient.connectionState == BillingClient.ConnectionState.CONNECTED) {
            billingClient.endConnection()
        }
    }

    /**
     * Called when the whole app comes to the foreground. It only marks a pending resume, and only
     * when this screen had paused and is the top of the app's first task; onResume acts on the
     * mark.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        val top = getTopActivityComponent()
        if (wasPaused && top != null && top == this.componentName) {
            pendingResume = true
        }
    }


    /**
     * Set in onPause and cleared in onResume; tells onMoveToForeground that this screen was left.
     */
    var wasPaused = false

    /**
     * Set by onMoveToForeground and consumed by the next onResume.
     */
    private var pendingResume = false

    public override fun onPause() {
        super.onPause()
        wasPaused = true
        // Pausing cancels a pending rate prompt, which must then be scheduled again.
        if (rateAppHandler != null) {
            rateAppHandler?.removeCallbacks(rateAppRunnable)
            rateAppHandler = null
        }
    }

    open fun onPurchaseSuccessHook(){}

    /**
     * Used both for a fresh purchase and for ITEM_ALREADY_OWNED, where purchase is null.
     */
    fun handlePurchaseSuccess(purchase: Purchase?) {
        logInapp("handlePurchaseSuccess $purchase")

        // Update global purchase status immediately
        app?.savePurchaseStatus(PurchaseStatus.PURCHASED, PurchaseStatus.PURCHASED)
        // The hook runs after the status is saved, so an override that reads the status sees
        // PURCHASED.
        onPurchaseSuccessHook()

        // Acknowledge purchase if needed
        if (purchase != null && !purchase.isAcknowledged) {
            // PinSyncTask kind 2 runs in the view model's scope, so it survives a configuration
            // change but stops when the view model is cleared.
            purchaseViewModel.viewModelScope.launch(
                block = PinSyncTask(this, purchase, null, 2)
            )

        }
    }

    /**
     * status 1 means rate now and 0 means not now, as sent by the rate dialog; trigger_count comes
     * from the app preferences and is 0 when absent.
     */
    fun sendRatingStatus(status: Int) {
        val jsonObject = JsonObject().apply {
            addProperty("status", status)
            addProperty(
                "trigger_count",
                AppServices.preferences?.getInt("rating_trigger_count", 0) ?: 0
            )
        }

        // Kind 3 dismisses the loading dialog when the server answers.
        purchaseViewModel.sendAppRating(jsonObject)
            .observe(this, ApiResponseHandler(this, 3))
    }

    companion object {

        /** The loading dialog, for callers that hold the activity (one implementation). */
        fun showLoadingDialog(activity: BillingActivity) {
            activity.showLoadingDialog()
        }

        /**
         * Every billing log line shares one tag, so the whole purchase flow can be followed
         * together.
         */
        fun logInapp(message: String?) {
            AppLog.info("INAPP_TAG", message)
        }

        /**
         * Writes a purchase's fields between separator lines for the billing log, with the token
         * masked.
         */
        fun logPurchase(purchase: Purchase) {
            logInapp("********************************")

            logInapp("purchase.accountIdentifiers?.obfuscatedAccountId: ${purchase.accountIdentifiers?.obfuscatedAccountId}")
            logInapp("purchase.accountIdentifiers?.obfuscatedProfileId: ${purchase.accountIdentifiers?.obfuscatedProfileId}")

            logInapp("purchase.developerPayload: ${purchase.developerPayload}")
            // The original JSON carries the purchase token, so it is not written to the log
            logInapp("purchase.originalJson: <hidden>")
            logInapp("purchase.packageName: ${purchase.packageName}")
            logInapp("purchase.signature: ${purchase.signature}")
            logInapp("purchase.purchaseToken: <hidden>")

            val orderId = purchase.orderId

            logInapp("purchase.orderId: $orderId")
            logInapp("purchase.purchaseTime: ${purchase.purchaseTime}")
            logInapp("purchase.isAcknowledged :${purchase.isAcknowledged}")

            logInapp("********************************")
        }

        fun applyInsets(toolbarView: View) {
            ViewCompat.setOnApplyWindowInsetsListener(toolbarView, InsetsListener(null, 10))
        }

        /** Opens the landing screen (login) and closes the calling screen. */
        fun launchLanding(activity: android.app.Activity) {
            activity.startActivity(Intent(activity, LoginActivity::class.java))
            activity.finish()
        }
    }


    /**
     * True only when an AppContext exists and its status is not PURCHASED; without one it returns
     * false, so no purchase is asked for.
     */
    fun needsPurchase(): Boolean {
        val context = app
        return context != null && context.purchaseStatus != PurchaseStatus.PURCHASED
    }

    fun logout() {
        // The session is cleared before the logged-out flag is written and login opens; CLEAR_TASK
        // removes this screen, so finish is not called.
        AppServices.clearSession(this)
        taxPreferences?.edit()?.putBoolean("prefenence_has_logged_out", true)?.apply()
        val intent = Intent(this, LoginActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK

        startActivity(intent)
    }

    private fun getTopActivityComponent(): ComponentName? {
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        // Returns the top activity of the app's first task, or null when there is no task or no
        // top activity.
        return activityManager.appTasks
            .firstOrNull()
            ?.taskInfo
            ?.topActivity
    }

    fun findMatchingPurchase(purchaseList: List<Purchase>?): Purchase? {
        // Returns the first purchase holding any product that matches a financial year's product
        // id; null when the list or the app context is missing, or when nothing matches.
        return purchaseList?.firstOrNull { purchase ->
            purchase.products.any { purchaseId ->
                app?.financialYears?.any { it.productId == purchaseId } == true
            }
        }
    }

    fun showApiError(response: ApiErrorResponse?, closeScreen: Boolean) {
        val serverMessage = response?.message
        // A null response only dismisses the loading dialog.
        if(response!=null) {
            val code = response.errorCode
            var heading: String = ""
            var body: String = ""
            // Picks the heading and body by code, each from the config or the bundled resource;
            // 15001 shows the connection error, and any unlisted code falls back to the
            // internal-error text.
            when (code) {
            401 -> {
                heading = alertText(AlertKey.ALERT_OOPS, R.string.alert_oops_title)
                body = alertText(AlertKey.ALERT_API_UNAUTHORIZED, R.string.api_unauthorized_message)
            }
            403 -> {
                heading = alertText(AlertKey.ALERT_OOPS, R.string.alert_oops_title)
                body = alertText(AlertKey.ALERT_API_FORBIDDEN, R.string.api_forbidden_message)
            }
            404 -> {
                heading = alertText(AlertKey.ALERT_NOT_FOUND, R.string.alert_not_found_title)
                body = alertText(AlertKey.ALERT_API_NOT_FOUND, R.string.api_not_found_message)
            }
            500 -> {
                heading = alertText(AlertKey.ALERT_OOPS, R.string.alert_oops_title)
                body = alertText(AlertKey.ALERT_API_INTERNAL_ERROR, R.string.api_internal_error_message)
            }
            15001 -> {
                heading = alertText(AlertKey.ALERT_OOPS, R.string.alert_oops_title)
                body = alertText(AlertKey.ALERT_CONNECTION_ERROR, R.string.alert_connection_error)
            }
            else -> {
                heading = alertText(AlertKey.ALERT_OOPS, R.string.alert_oops_title)
                body = alertText(AlertKey.ALERT_API_INTERNAL_ERROR, R.string.api_internal_error_message)
            }
        }
            // The server's own message wins unless it is null or empty; a 404 with no message
            // shows the bundled not-found text.
            val message = if (serverMessage.isNullOrEmpty()) body else serverMessage
            // closeScreen goes to ErrorDismissAction, not to the dialog, so a 401 signs out and
            // any other code closes the screen only when asked.
            showErrorDialog(heading, message,
                ErrorDismissAction(response, closeScreen, this@BillingActivity),
                false)
        }
        // Runs in both branches, so any loading dialog ends whether or not there was a response.
        dismissDialog()
    }

    fun takeScreenshotAndShare(view: View) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        val bitmap: Bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))

        pendingScreenshot = bitmap

        // From API level TIRAMISU no storage permission is asked; earlier levels need
        // WRITE_EXTERNAL_STORAGE granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            saveScreenshot(bitmap)
        } else {
            if (ContextCompat.checkSelfPermission(
                    this, Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                saveScreenshot(bitmap)
            } else {
                // Request code 9001 ties the answer to onRequestPermissionsResult; meanwhile the
                // bitmap waits in pendingScreenshot.
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    9001
                )
                val noPermissionMsg =
                    AppState.config?.getLogoLabel(LabelKey.SPLIT_NO_PERMISSION_TOAST)
                        ?: getString(R.string.split_no_permission_toast)
                // The toast appears as soon as the request is made, before the user answers.
                Toast.makeText(this, noPermissionMsg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Final, so subclasses cannot take over permission answers; sharing happens only for request
     * 9001 with its first permission granted.
     */
    final override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 9001 && grantResults.isNotEmpty() &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            val bitmap = pendingScreenshot
            if (bitmap != null) {
                saveScreenshot(bitmap)
            }
            pendingScreenshot = null
        }
    }

    override fun onResume() {
        super.onResume()
        val top = getTopActivityComponent()
        // Reruns StartupRoutine kind 3 on the IO dispatcher when the app came back with this
        // screen on top; PinEntryActivity and SplashActivity are left out.
        if (pendingResume && top != null && top == this.componentName
            && this !is PinEntryActivity && this !is SplashActivity) {
            CoroutineScope(Dispatchers.IO).launch(
                block = StartupRoutine(this, null, 3)
            )
        }
        // Both flags reset on every resume, so a mark from onMoveToForeground acts only once.
        pendingResume = false
        wasPaused = false
    }

}
