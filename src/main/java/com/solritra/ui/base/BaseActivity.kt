/*
 * Provides a shared base activity that other screens extend for loading, message, confirmation,
 * web and rate-app dialogs, API error reporting, screenshot saving, navigation and logout. It
 * observes the process lifecycle, so an ON_START after this activity was paused sets
 * pinCheckPending, and the next onResume consumes that flag to launch PinEntryActivity when a
 * security pin is stored. Screenshot capture keeps the bitmap in pendingScreenshot until it is
 * saved directly or after the storage permission result arrives. The rate-app prompt is posted on
 * a main-looper Handler by scheduleRateAppPrompt and cancelled in onPause. RateAppDialogAction
 * shows it, reading paused and setting rateAppShown.
 */
package com.solritra.ui.base

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.p
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import api.ApiError
import api.ErrorRetryTask
import api.SessionListener
import baseui.SessionViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.solritra.R
import com.solritra.ui.Details.DetailsActivity
import com.solritra.ui.Login.LoginActivity
import com.solritra.ui.Login.PinEntryActivity
import com.solritra.ui.Login.SplashActivity
import com.solritra.ui.Login.UserInitializeActivity
import com.solritra.ui.appWidgets.AppImageView
import com.solritra.ui.appWidgets.AppTextView
import com.solritra.ui.home.HomeActivity
import common.AppSettings
import common.ResourceColors
import config.AppConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import network.RatingService
import requests.RatingParams

@SuppressLint("Registered")
open class BaseActivity : AppCompatActivity(), SessionListener, LifecycleObserver {

    private lateinit var viewModel: SessionViewModel
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Non-null only while a rate-app prompt is scheduled; it is cleared in onPause and before each
     * reschedule.
     */
    private var delayedHandler: Handler? = null
    /**
     * Opened in onCreate and written by logout; it stays null before onCreate, so the write is
     * skipped then.
     */
    private var preferences: SharedPreferences? = null
    // Shows the rate-app dialog once the scheduled delay has passed
    private val rateAppRunnable: Runnable = Runnable {
        RateAppDialogAction(this).invoke()
    }


    /**
     * Set in onPause and cleared at the end of onResume. onMoveToForeground reads it, and so does
     * RateAppDialogAction, so the prompt never appears over a paused screen.
     */
    var paused =false
    /**
     * Set by RateAppDialogAction once the prompt is displayed; while it is true,
     * scheduleRateAppPrompt does nothing.
     */
    var rateAppShown = false
    /**
     * Holds the loading dialog owned by this activity: showLoadingDialog creates it, and
     * hideLoadingDialog dismisses it and clears the reference.
     */
    private var progressDialog: Dialog? = null

    /**
     * Raised by the process ON_START callback and consumed, then reset, by the next onResume.
     */
    private var pinCheckPending =false
    /**
     * Bitmap captured by takeScreenshotAndShare and kept while the storage permission request is
     * pending; it is cleared once saved, or when a grant arrives.
     */
    private var pendingScreenshot: Bitmap? = null

    companion object {

        const val NO_FLAGS = 0

        fun isAppFeatureEnabled(): Boolean = AppConfig.features.isEnabled

        /**
         * Renders the label, a space, and then a four-space run that carries both an info icon and
         * the given ClickableSpan, so the clickable range covers the icon run only.
         * LinkMovementMethod routes touches to the ClickableSpan; without it the icon would not
         * react. context must be non-null, because the ImageSpan is built with context!!.
         */
        fun setClickableInfoText(context: Context?, view: AppTextView, label: String, clickableSpan: ClickableSpan){

            val word1: CharSequence = "$label "
            val word1Spannable: Spannable = SpannableString(word1)
            val iconSpannable = SpannableString("    ")
            word1Spannable.setSpan(null, 0, word1Spannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            iconSpannable.setSpan(
                ImageSpan(
                    context!!, R.drawable.ic_question_info,
                    ImageSpan.ALIGN_BASELINE
                ), 0, iconSpannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            iconSpannable.setSpan(
                clickableSpan,
                0, iconSpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            view.movementMethod = LinkMovementMethod.getInstance()
            view.gravity = Gravity.CENTER_VERTICAL
            view.setText(TextUtils.concat(word1Spannable, iconSpannable), TextView.BufferType.SPANNABLE)

        }

        /**
         * Returns early when this activity already shows its loading dialog, so repeated calls do
         * not stack dialogs; a dialog that exists but is hidden is replaced. The text comes from
         * ResourceColors.contextRef and is empty when that reference is gone. Neither back nor
         * outside taps can cancel the dialog, so it stays until hideLoadingDialog runs.
         */
        fun showLoadingDialog(activity: BaseActivity) {
            val message = if(ResourceColors.contextRef?.get()!=null) ResourceColors.contextRef?.get()?.resources?.getString(R.string.loading_text) ?: ""
            else ""

            if (activity.progressDialog != null && activity.progressDialog!!.isShowing) {
                return
            }

            activity.progressDialog = Dialog(activity)
            activity.progressDialog!!.window?.setBackgroundDrawableResource(android.R.color.transparent)
            activity.progressDialog!!.setContentView(R.layout.dialog_progressbar_layout)
            // remember: this is not DialogFragment

            val layout: ConstraintLayout = activity.progressDialog!!.findViewById<ConstraintLayout>(R.id.progressLayout)
            val loadingText:AppTextView = activity.progressDialog!!.findViewById<AppTextView>(R.id.loadingTextView)

            loadingText.text = message

            layout.visibility = View.VISIBLE
            activity.progressDialog!!.setCanceledOnTouchOutside(false)
            activity.progressDialog!!.setCancelable(false)

            activity.progressDialog!!.show()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(SessionViewModel::class.java)
        // Registers on the process-wide lifecycle so that onMoveToForeground fires when the app as
        // a whole returns to the foreground. onDestroy removes the observer, so the process owner
        // does not keep a destroyed activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        preferences = getSharedPreferences("Tax_Preference", Context.MODE_PRIVATE)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

    }

    /**
     * Runs for every registered BaseActivity, but only an instance that was paused and is the top
     * activity of the first app task flags the pin check; background instances therefore do not
     * launch the pin screen.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        val topActivity = getTopActivityComponent()
        if (paused && topActivity != null && topActivity == componentName) {
            pinCheckPending = true
        }
    }

    override fun onDestroy() {
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        val topActivity = getTopActivityComponent()
        // Ask for the security PIN again when the app comes back from the background
        if (pinCheckPending) {
            // The activity must still be on top when it resumes, so an instance resumed underneath
            // another screen does not start the pin flow.
            if (topActivity != null && topActivity == componentName) {
                // PinEntryActivity and SplashActivity are excluded, so the pin screen does not
                // relaunch itself and the splash flow is not interrupted.
                if (this !is PinEntryActivity && this !is SplashActivity) {
                    // The value is read with an empty default; a missing or empty stored pin means
                    // nothing is launched.
                    val pin = p.C?.getString("preference_security_pin", "")
                    if (pin != null && pin.isNotEmpty()) {
                        val intent = Intent(this, PinEntryActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }
                }
            }
        }
        // Both flags are cleared whether or not the pin screen was started, so a plain resume with
        // no foreground event in between never triggers it.
        pinCheckPending = false
        paused = false
    }

    override fun onPause() {
        super.onPause()
        paused = true
        // Cancels a pending rate-app prompt so it cannot fire while the screen is hidden;
        // scheduleRateAppPrompt must be called again to reschedule it.
        delayedHandler?.let {
            it.removeCallbacks(rateAppRunnable)
            delayedHandler = null
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 9001 is the request code passed by takeScreenshotAndShare. On a grant the stored bitmap
        // is saved; a denial or an empty result leaves pendingScreenshot as it is.
        if (requestCode == 9001 ) {
            if (grantResults.isNotEmpty() && grantResults.first() == PackageManager.PERMISSION_GRANTED) {
                pendingScreenshot?.let {
                    saveScreenshot(it)
                }
                pendingScreenshot = null
            }
        }
    }

    /**
     * Runs the action synchronously on the caller's thread; a null action does nothing.
     */
    override fun executeAction(action: (() -> Unit)?) {
        action?.invoke()
    }

    /**
     * After p.g(), replaces the whole task with UserInitializeActivity and passes true for the
     * allow-back extra.
     */
    override fun onSessionInvalid() {
        p.g()
        openUserInitialize(true)
    }

    /**
     * Looks only at this app's first task and returns its top activity; it returns null when the
     * app has no tasks or the task reports none.
     */
    fun getTopActivityComponent(): ComponentName? {
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val appTask = activityManager.appTasks.firstOrNull()
        return appTask?.taskInfo?.topActivity
    }

    /**
     * saveScreenshotAsync runs the save in a coroutine and receives the success and failure toasts
     * as callbacks. Each toast prefers the configured string and falls back to the bundled
     * resource. pendingScreenshot is cleared right after the launch, not when the save completes.
     */
    fun saveScreenshot(bitmap: Bitmap) {
        val onSuccess: () -> Unit = {
            val message = AppConfig.strings?.getStringIfPresent(63) ?: getString(R.string.split_download_success_message)
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
        val onFailure: () -> Unit = {
            val message = AppConfig.strings?.getStringIfPresent(64) ?: getString(R.string.split_download_failure_message)
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }

        GlobalScope.launch {
            saveScreenshotAsync(bitmap, onSuccess, onFailure)
        }

        pendingScreenshot = null
    }

    fun logAnalyticsEvent(label: String) {
        firebaseAnalytics.logEvent(label, null)
    }

    /**
     * Picks texts by error.code. Each array holds a config string id and a fallback resource id
     * for the title, then the same pair for the message. For example, code 404 gives [20,
     * alert_not_found_title, 23, api_not_found_message], while 500 and any unlisted code share one
     * pair. The loading dialog is hidden in every case, even when error is null and no dialog is
     * shown.
     */
    fun handleApiError(error: ApiError?, shouldLogout: Boolean) {
        if (error != null) {
            val textResourceIdPair: IntArray

            when (error.code) {
                500 -> {
                    textResourceIdPair = intArrayOf(
                        19, R.string.alert_oops_title, 24,
                        R.string.api_internal_error_message
                    )
                }
                404 -> {
                    textResourceIdPair = intArrayOf(
                        20, R.string.alert_not_found_title, 23,
                        R.string.api_not_found_message
                    )
                }
                403 -> {
                    textResourceIdPair = intArrayOf(
                        19, R.string.alert_oops_title, 21,
                        R.string.api_forbidden_message
                    )
                }
                401 -> {
                    textResourceIdPair = intArrayOf(
                        19, R.string.alert_oops_title, 22,
                        R.string.api_unauthorized_message
                    )
                }
                15001 -> {
                    textResourceIdPair = intArrayOf(
                        19, R.string.alert_oops_title, 17,
                        R.string.alert_connection_error
                    )
                }
                else -> {
                    textResourceIdPair = intArrayOf(
                        19, R.string.alert_oops_title, 24,
                        R.string.api_internal_error_message
                    )
                }
            }

            // Each text prefers AppConfig.strings, then the string resource reached through
            // ResourceColors.contextRef, then an empty string.
            val errorDialogTitle = AppConfig.strings?.getString(textResourceIdPair[0]) ?: ResourceColors.contextRef?.get()?.resources?.getString(textResourceIdPair[1]) ?: ""
            val errorMessageTTS = AppConfig.strings?.getString(textResourceIdPair[2]) ?: ResourceColors.contextRef?.get()?.resources?.getString(textResourceIdPair[3]) ?: ""
            var errorMessage: String? = error.message
            // A server-supplied message wins; a null or empty one is replaced by the localized
            // default.
            errorMessage = if (errorMessage == null || errorMessage.isEmpty()) {
                errorMessageTTS
            } else {
                errorMessage
            }

            // The ErrorRetryTask runs when OK is tapped and receives shouldLogout, while the popup
            // itself is passed false for logout.
            showMessageDialog(errorMessage, errorDialogTitle, ErrorRetryTask(error, shouldLogout, this))
        }

        hideLoadingDialog()
    }

    fun showMessageDialog(message: String, title: String?, action: ErrorRetryTask?) {
        showPopupOneButton(title, message, action, false)
    }

    /**
     * The first button, labelled with the "no" string, only dismisses the dialog; the second,
     * labelled "yes", dismisses it and then runs action. Back cannot cancel the dialog, so one of
     * the two buttons must be pressed.
     */
    fun showResetConfirmation(action: (() -> Unit)?) {
        val popupDialog=Dialog(this, R.style.AppDialogTheme)
        popupDialog.setContentView(R.layout.layout_popup_two_button)
        val layoutParams = popupDialog.window?.attributes
        popupDialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT)
        popupDialog.window?.attributes = layoutParams
        popupDialog.setCancelable(false)

        val title = popupDialog.findViewById<AppTextView>(R.id.titleTextView)
        val message = popupDialog.findViewById<AppTextView>(R.id.messageTextView)
        val confirmButton = popupDialog.findViewById<AppTextView>(R.id.firstButton)
        val cancelButton = popupDialog.findViewById<AppTextView>(R.id.secondButton)

        title.text = ResourceColors.getString(R.string.detail_reset_confirmation_title)
        message.text = ResourceColors.getString(R.string.detail_reset_confirmation_message)
        confirmButton.text = ResourceColors.getString(R.string.no)
        cancelButton.text = ResourceColors.getString(R.string.yes)
        confirmButton.setOnClickListener {
            popupDialog.dismiss()
        }
        cancelButton.setOnClickListener {
            popupDialog.dismiss()
            action?.invoke()
        }

        popupDialog.show()
    }

    /**
     * When shouldLogout is true, tapping OK logs the user out. The title is empty when the context
     * reference is gone.
     */
    fun showAlertDialog(message: String?, shouldLogout: Boolean) {
        val title = ResourceColors.contextRef?.get()?.resources?.getString(R.string.alert_title) ?: ""
        showPopupOneButton(title, message, null, shouldLogout)
    }

    /**
     * Loads url in a full-screen WebView dialog whose progress bar PopupWebViewClient drives.
     * Tapping the outer layout or the close button dismisses it, and every call logs the
     * INFO_CONTENT_POPUP analytics event.
     */
    fun showInfoWebPopup(url: String) {
        Log.e("Info ", "URL: $url")
        logAnalyticsEvent("INFO_CONTENT_POPUP")

        val popupDialog=Dialog(this,R.style.AppDialogTheme)
        popupDialog.setContentView(R.layout.layout_popup_webview)
        val layoutParams = popupDialog.window?.attributes
        popupDialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT)
        popupDialog.window?.attributes = layoutParams
        val popupLayout = popupDialog.findViewById<ConstraintLayout>(R.id.popupOuterLayout)
        val popupWebView = popupDialog.findViewById<WebView>(R.id.popupWebView)
        val progressBar= popupDialog.findViewById<ProgressBar>(R.id.webProgress)
        val closeButton = popupDialog.findViewById<AppImageView>(R.id.closeButton)

        popupLayout.setOnClickListener {
            popupDialog.dismiss()
        }
        popupWebView.webViewClient = PopupWebViewClient(progressBar)
        popupWebView.loadUrl(url)
        closeButton.setOnClickListener {
            popupDialog.dismiss()
        }
        popupDialog.show()
    }

    /**
     * The view must already be laid out, because Bitmap.createBitmap throws for a zero width or
     * height. From TIRAMISU (Android 13) on, the bitmap is saved at once. On older versions
     * WRITE_EXTERNAL_STORAGE is needed; when it is missing, the permission is requested with code
     * 9001 and saving continues in onRequestPermissionsResult.
     */
    fun takeScreenshotAndShare(view: View) {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        view.draw(canvas)

        pendingScreenshot = bitmap

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            saveScreenshot(bitmap)

        } else {

            val permission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE

            if (ContextCompat.checkSelfPermission(this, permission) ==
                PackageManager.PERMISSION_GRANTED
            ) {

                saveScreenshot(bitmap)

            } else {

                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(permission),
                    9001
                )
                // The toast appears as soon as the request is issued, before the user answers.
                val message = AppConfig.strings?.getStringIfPresent(65) ?: getString(R.string.split_no_permission_toast)
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

            }

        }
    }

    /**
     * Does nothing once the prompt has been shown. Otherwise it cancels any earlier pending post,
     * so only the latest call fires. It then posts the prompt on the main looper after
     * ratingDelayMs, or after 1000 ms when that value is not configured.
     */
    fun scheduleRateAppPrompt() {
        if (!rateAppShown) {
            delayedHandler?.let {
                it.removeCallbacks(rateAppRunnable)
                delayedHandler = null
            }
            delayedHandler = Handler(Looper.getMainLooper())
            delayedHandler?.postDelayed(rateAppRunnable, (AppConfig.strings?.ratingDelayMs ?: 1000).toLong())
        }
    }

    /**
     * Back cannot cancel this dialog, but tapping the outer layout dismisses it without running
     * action or logout. OK dismisses the dialog first, then runs action, then logs out when
     * shouldLogout is true.
     */
    fun showPopupOneButton(title: String?, message: String?, action: (() -> Unit)?, shouldLogout: Boolean) {
        val popupDialog =Dialog(this, R.style.AppDialogTheme)
        popupDialog.setContentView(R.layout.layout_popup_one_button)
        val layoutParams = popupDialog.window?.attributes
        popupDialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT)
        popupDialog.window?.attributes = layoutParams
        popupDialog.setCancelable(false)

        val popupLayout: View
        val titleTextView: AppTextView
        val messageTextView: AppTextView
        val actionButton: AppTextView
        popupLayout = popupDialog.findViewById<ConstraintLayout>(R.id.popupOuterLayout)
        titleTextView = popupDialog.findViewById(R.id.titleTextView)
        messageTextView = popupDialog.findViewById(R.id.messageTextView)
        actionButton = popupDialog.findViewById(R.id.firstButton)

        titleTextView.text = title
        messageTextView.text = message

        actionButton.text = ResourceColors.contextRef?.get()?.resources?.getString(R.string.ok) ?: ""
        actionButton.setOnClickListener {
            popupDialog.dismiss()
            action?.invoke()
            if (shouldLogout) {
                logout()
            }
        }

        popupLayout.setOnClickListener {
            popupDialog.dismiss()
        }

        popupDialog.show()
    }

    /**
     * The result is true only when the active network reports a cellular or Wi-Fi transport. A
     * missing network or missing capabilities yields false through the == true comparison, and
     * other transports also count as not connected. With shouldShowAlert set, a false result shows
     * a connection-error alert that does not log out.
     */
    fun checkNetworkConnection(shouldShowAlert: Boolean): Boolean {
        val isConnected: Boolean = p.A?.activeNetwork?.let { network ->
            p.A?.getNetworkCapabilities(network)?.let { capabilities ->
                return@let (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
            }
        } == true

        if (!isConnected && shouldShowAlert) {
            showAlertDialog(AppConfig.strings?.getString(17) ?: ResourceColors.contextRef?.get()?.resources?.getString(R.string.alert_connection_error) ?: "", false)
        }

        return isConnected
    }

    /**
     * After p.g(), records the logged-out flag in the preferences opened in onCreate. It then
     * starts LoginActivity in a fresh task, which clears every activity in the current one.
     */
    fun logout() {
        p.g()
        preferences?.edit()?.putBoolean("prefenence_has_logged_out", true)?.apply()
        val intent = Intent(this, LoginActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    fun hideLoadingDialog() {
        progressDialog?.let {
            it.dismiss()
            progressDialog = null
        }
    }

    fun hideKeyboard(view: View?) {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // A null view falls back to the focused view; when nothing has focus, nothing is hidden.
        val focusView: View? = if (view == null) currentFocus else view
        if (focusView != null) {
            inputMethodManager.hideSoftInputFromWindow(focusView.windowToken, 0)
        }
    }

    fun openDetails(slug: String?, isFirstTab: Boolean, isViaSearch: Boolean) {
        val detailIntent = Intent(this, DetailsActivity::class.java)
        detailIntent.putExtra("intent_is_first_tab", isFirstTab)
        detailIntent.putExtra("intent_is_via_search", isViaSearch)
        // The slug extra is added only when slug is non-null, so the receiver finds it absent
        // rather than null.
        slug?.let {
            detailIntent.putExtra("intent_current_component_slug", it)
        }
        startActivity(detailIntent)
    }

    /**
     * With clearTask true, HomeActivity starts in a new task that discards the current stack. With
     * false, CLEAR_TOP reuses an existing HomeActivity lower in the stack. This activity finishes
     * in both cases.
     */
    fun openHome(clearTask: Boolean) {
        val intent = Intent(this, HomeActivity::class.java)
        if (clearTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        } else {
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        startActivity(intent)
        finish()
    }

    fun openUserInitialize(allowBack: Boolean) {
        val intent = Intent(this, UserInitializeActivity::class.java)
        intent.putExtra("intent_allow_back_navigation", allowBack)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    /**
     * Posts the status together with the stored trigger count, or 0 when none is stored. Both
     * success and error land in a LiveData observed with this activity as owner, so the loading
     * dialog is hidden on either outcome and the observer ends with the activity's lifecycle.
     */
    fun sendRatingStatus(status: Int) {
        val submit_params: RatingParams = RatingParams()
        submit_params.put("status", status)
        submit_params.put(
            "trigger_count",
            AppSettings.ratingPreferences?.getInt("rating_trigger_count", 0)?:0
        )

        val ratingStausSubmitData: MutableLiveData<Any> = MutableLiveData<Any>()
        RatingService.create(false)
            .post(submit_params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> ratingStausSubmitData.value = response },
                { error -> ratingStausSubmitData.value = error },
                Functions.EMPTY_ACTION
            )
        ratingStausSubmitData.observe(this, Observer<Any> { hideLoadingDialog() })
    }

}
