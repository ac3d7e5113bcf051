/*
 * Routes a view click to one behaviour chosen by the action code given at construction, casting
 * target to the type that code expects. The branches clear or unmask a text field, open or dismiss
 * screens and dialogs, validate and send a contact form, or cancel a request. If action and target
 * type do not match, the cast throws ClassCastException at click time, not at construction. Any
 * code outside 0–8 and 10, 9 included, falls through to the fragment close handler.
 */
package app.ui.binding

import android.content.Intent
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.util.Patterns
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.MutableLiveData
import app.adsettings.BillingActivity
import api.ApiClient
import app.api.profile.RequestCallback
import app.api.profile.ResultCallback
import wrappers.ConsumerWrapper
import io.reactivex.internal.functions.Functions
import app.dispatch.CallbackDispatcher
import app.dispatch.FunctionObserver
import listeners.AdapterListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver
import io.reactivex.schedulers.Schedulers
import app.requests.RequestCanceller
import app.fragments.FragmentController
import state.AppState
import dispatch.ActionTrigger
import dispatch.ClearableField
import dispatch.PasswordToggleField
import bindings.AdFreeViewLayoutBinding
import jalrinia.AppContextHolder
import com.google.gson.JsonObject
import com.solritra.R
import com.solritra.ui.Details.DetailsActivity
import com.solritra.ui.Login.LoginActivity
import com.solritra.ui.Profile.ProfileListActivity
import com.solritra.ui.home.ContactActivity
import com.solritra.ui.registration.RegistrationActivity
import com.solritra.ui.settings.SecuritySettingsActivity
import pin.dialog.BottomSheetDialog
import pin.dialog.ChangePinDialog

class ClickDispatcher(
    val target: Any,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val activity = target as DetailsActivity
                activity.onHeaderClick()
            }

            1 -> {
                val field = target as ClearableField
                // Nothing happens when the field has no view; refresh runs only after the text has
                // been cleared.
                field.view?.let { input ->
                    input.text?.clear()
                    field.refresh()
                }
            }

            2 -> {
                val field = target as ActionTrigger
                field.trigger()
            }

            3 -> {
                val field = target as PasswordToggleField
                // Switches between masked and plain text. Changing the transformation method can
                // move the cursor, so the selection end is saved first and restored, unless it is
                // -1, meaning no selection.
                field.textView?.let { input ->
                    val cursor = input.selectionEnd
                    if (input.transformationMethod is PasswordTransformationMethod) {
                        input.transformationMethod = null
                    } else {
                        input.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (cursor >= 0) {
                        input.setSelection(cursor)
                    }
                    field.refresh()
                }
            }

            4 -> {
                val activity = target as LoginActivity
                activity.cancelWithResult()
            }

            5 -> {
                val activity = target as ProfileListActivity
                // Signed-in users open the profile with a null argument; anyone else is sent to
                // registration through the activity's result launcher, with intent_from_home set
                // to true.
                if (AppState.user.isUser()) {
                    activity.openProfile(null)
                } else {
                    activity.resultLauncher.launch(
                        Intent(activity, RegistrationActivity::class.java)
                            .putExtra("intent_from_home", true)
                    )
                }
            }

            6 -> {
                val dialog = target as BottomSheetDialog
                // The cast assumes the dialog's binding is an AdFreeViewLayoutBinding whose
                // content is a LinearLayout. Any running animation on it is stopped before the
                // dialog is dismissed.
                val bottomSheet = (dialog.binding as AdFreeViewLayoutBinding).content as LinearLayout
                bottomSheet.clearAnimation()
                dialog.dismiss()
            }

            7 -> {
                val activity = target as ContactActivity
                val name = activity.nameEditText.text.toString()
                    .trim()
                val inputEmail = activity.emailEditText.text.toString()
                    .trim()
                val message = activity.messageEditText.text.toString()
                    .trim()

                // Validation stops at the first failing field, so each click shows at most one
                // error. Example: name "Ann", empty email and hasEmail false give only the
                // empty-email error, and the message is never checked. Email is checked only when
                // the activity has no known email: first for emptiness, then against the email
                // pattern.
                if (name.isEmpty()) {
                    // When the context reference is gone, the error is set to an empty string.
                    activity.nameInputLayout.error = AppContextHolder.contextRef?.get()
                        ?.resources?.getString(R.string.error_contact_name_message) ?: ""
                } else if (!activity.hasEmail && inputEmail.isEmpty()) {
                    activity.emailInputLayout.error = AppContextHolder.contextRef?.get()
                        ?.resources?.getString(R.string.error_contact_email_empty) ?: ""
                } else if (!activity.hasEmail && (TextUtils.isEmpty(inputEmail) || !Patterns.EMAIL_ADDRESS.matcher(
                        inputEmail
                    ).matches())
                ) {
                    activity.emailInputLayout.error = AppContextHolder.contextRef?.get()
                        ?.resources?.getString(R.string.error_email_invalid) ?: ""
                } else if (message.isEmpty()) {
                    activity.messageInputLayout.error = AppContextHolder.contextRef?.get()
                        ?.resources?.getString(R.string.error_contact_message) ?: ""
                } else {
                    // With hasEmail set, the stored user email is sent, or "" if it is null, and
                    // the typed email is ignored.
                    val resolvedEmail = if (activity.hasEmail) {
                        AppState.user.email ?: ""
                    } else inputEmail
                    // Without a network, only the network error is shown: no loading dialog opens
                    // and no request is sent.
                    if (activity.checkNetwork(true)) {
                        BillingActivity.showLoadingDialog(activity)
                        val payload = JsonObject()
                        payload.addProperty("name", name)
                        payload.addProperty("email", resolvedEmail)
                        payload.addProperty("message", message)
                        // The view model must be set up before sending
                        activity.viewModel
                        // Both Rx consumers receive detailData, and the activity observes it
                        // below. This connects the background request to the UI.
                        val detailData = MutableLiveData<Any?>()
                        // The request is subscribed on the io scheduler, and its result is
                        // delivered on the main thread.
                        val request = ApiClient
                            .getService()
                            .submitContact(payload)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                        val onResult = ConsumerWrapper(RequestCallback(payload, detailData, 1), 4)
                        val onError = ConsumerWrapper(ResultCallback(2, detailData), 5)
                        // Success goes to onResult and errors go to onError. Completion without a
                        // value runs an empty action, so that path leaves detailData unchanged.
                        request.subscribe(MaybeCallbackObserver(onResult, onError, Functions.EMPTY_ACTION))
                        val resultHandler = CallbackDispatcher(activity, 4)
                        // The observer is tied to the activity's lifecycle. LiveData also hands a
                        // newly registered observer its latest value, so a result set before this
                        // line is still delivered.
                        detailData.observe(activity, FunctionObserver(resultHandler, 3))
                    } else {
                        activity.showNetworkError()
                    }
                }
            }

            8 -> {
                val activity = target as SecuritySettingsActivity
                // Opens the PIN change dialog for the activity, passing an AdapterListener built
                // from the activity with code 13.
                ChangePinDialog(
                    activity,
                    false,
                    true,
                    AdapterListener(activity, 13)
                ).show()
            }

            10 -> {
                val handler = target as RequestCanceller
                handler.cancel()
            }

            else -> {
                // Codes 9 and above 10 end here, so their target must be a FragmentController.
                val fragment = target as FragmentController
                fragment.onCloseClick()
            }
        }
    }
}
