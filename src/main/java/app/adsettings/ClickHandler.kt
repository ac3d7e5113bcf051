/*
 * Handles clicks for two dialogs, chosen by which constructor built the handler: confirming a
 * profile deletion (kind 0) and submitting an email address (kind 1). The shared fields are typed
 * loosely and cast back in onClick according to kind, so each constructor must fill them with the
 * types that branch expects. The deletion branch sends the request on an IO thread and observes it
 * on the main thread. Both its success and error go through a LiveData that the activity observes.
 * The email branch validates the text and hands it to the confirm callback.
 */
package app.adsettings

import android.app.Dialog
import android.text.TextUtils
import android.util.Patterns
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.actions.ProfileResultAction
import api.ApiClient
import app.api.profile.DeleteProfileTask
import app.api.profile.ResultCallback
import app.observers.EmailSubmitAction
import app.dispatch.ObserverFunctionWrapper
import wrappers.ConsumerWrapper
import com.solritra.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver
import io.reactivex.schedulers.Schedulers
import app.taxcalc.UserProfile
import jalrinia.AppContextHolder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class ClickHandler : View.OnClickListener {

    /**
     * This is set once by the constructor: 0 for the deletion constructor and 1 for the email one.
     */
    val kind: Int
    val dialog: Dialog
    val target: KeyEvent.Callback
    val field: Any
    val callback: Function<*>

    constructor(dialog: Dialog, activity: BillingActivity, userProfile: UserProfile, refreshCallback: ProfileResultAction) {
        kind = 0
        this.dialog = dialog
        target = activity
        field = userProfile
        callback = refreshCallback
    }

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val activity = target as BillingActivity
                val userProfile = field as UserProfile
                val refreshCallback = callback as ProfileResultAction
                // The confirmation dialog closes before the network check, so with no network only
                // the activity's dialog is dismissed and nothing is sent.
                dialog.dismiss()

                if (!activity.checkNetwork(true)) {
                    activity.dismissDialog()
                    return
                }
                // A null profile id returns silently after the confirmation dialog has already
                // closed, before any loading is shown.
                val profileId = userProfile.profileId?.toInt() ?: return
                BillingActivity.showLoadingDialog(activity)
                // Fails fast when the view model has not been initialised yet.
                activity.purchaseViewModel
                val liveData = MutableLiveData<Any?>()
                // Success goes to DeleteProfileTask and errors go to ResultCallback, both given
                // the same LiveData, while completion without a value does nothing.
                ApiClient.getService().deleteProfile(profileId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(MaybeCallbackObserver(
                        ConsumerWrapper(DeleteProfileTask(profileId, liveData), 28),
                        ConsumerWrapper(ResultCallback(16, liveData), 29),
                        Functions.EMPTY_ACTION
                    ))
                // Registering after subscribe loses no result, because LiveData gives a new active
                // observer its latest value. The observer is bound to the activity's lifecycle.
                liveData.observe(activity, ObserverFunctionWrapper(CallbackFunction(0, activity, refreshCallback), 3))
            }
            else -> {
                val emailInput = target as TextInputEditText
                val emailLayout = field as TextInputLayout
                val confirmCallback = callback as EmailSubmitAction
                val emailText = emailInput.text
                // Blank covers empty and whitespace-only text. For example, "  " gets the
                // incomplete error rather than the invalid one.
                if (emailText.isNullOrBlank()) {
                    emailLayout.error = resourceString(R.string.incomplete_email_address_error)
                } else {
                    val isValidEmail = if (emailInput.text == null || TextUtils.isEmpty(emailInput.text)) {
                        false
                    } else {
                        val text = emailInput.text
                        text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches()
                    }
                    if (isValidEmail) {
                        // On success, the dialog closes before the callback receives the text, and
                        // an earlier error on the layout is left as it is.
                        dialog.dismiss()
                        confirmCallback.invoke(emailInput.text.toString())
                    } else {
                        emailLayout.error = resourceString(R.string.invalid_email_address_error)
                    }
                }
            }
        }
    }

    constructor(emailInput: TextInputEditText, emailLayout: TextInputLayout, dialog: Dialog, confirmCallback: EmailSubmitAction) {
        kind = 1
        target = emailInput
        field = emailLayout
        this.dialog = dialog
        callback = confirmCallback
    }

    /**
     * This returns an empty string when the held context or its resources are unavailable, so the
     * shown error can be blank.
     */
    private fun resourceString(id: Int): String {
        val ctx = AppContextHolder.contextRef?.get()
        val res = ctx?.getResources()
        return res?.getString(id).orEmpty()
    }
}
