/*
 * A full-screen dialog that the back key cannot dismiss, used to enter a new unlock PIN or change
 * an existing one. The init block inflates the layout, binds every view, then sets visibility and
 * texts from the two flags. unblocked shows the fallback text, and changingPin shows the old-PIN
 * field and the change header. Each label is taken from AppState.config when that returns one.
 * Otherwise it comes from string resources through AppContextHolder, and it is empty if that holds
 * no context. The three fields and two buttons get helper objects that reach back into this
 * dialog's public fields by index.
 */
package pin.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import jalrinia.AppContextHolder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.solritra.ui.appWidgets.AppButton
import com.solritra.ui.appWidgets.AppTextView
import com.solritra.R
import state.AppState
import state.LabelKey

class ChangePinDialog(context: Context, unblocked: Boolean, val changingPin: Boolean, val callback: () -> Unit):
    Dialog(context, R.style.Theme_UnlockDialog) {


    val headerText: AppTextView
    val fallbackText: AppTextView

    val oldPinLayout: TextInputLayout
    val oldPinEditText: TextInputEditText

    val newPinLayout: TextInputLayout
    val newPinEditText: TextInputEditText

    val confirmPinLayout: TextInputLayout
    val confirmPinEditText: TextInputEditText

    val cancelButton: AppButton
    val submitButton: AppButton


    init {

        // The content view must be set before the findViewById calls below, or they return null
        // and the !! throws.
        setContentView(R.layout.dialog_change_pin)
        window?.let {
            var params = it.attributes
            // Makes the dialog window fill the screen in both directions. The attributes read
            // beforehand are then assigned back to the window.
            getWindow()?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            it.attributes = params
        }

        this.setCancelable(false)
        // A view id missing from the layout throws NullPointerException while the dialog is being
        // built.
        headerText = findViewById(R.id.headerText)!!
        fallbackText = findViewById(R.id.fallbackText)!!

        oldPinLayout = findViewById(R.id.oldPinLayout)!!
        oldPinEditText = findViewById(R.id.oldPinEditText)!!
        newPinLayout = findViewById(R.id.newPinLayout)!!
        newPinEditText = findViewById(R.id.newPinEditText)!!
        confirmPinLayout = findViewById(R.id.confirmPinLayout)!!
        confirmPinEditText = findViewById(R.id.confirmPinEditText)!!

        cancelButton = findViewById(R.id.cancelButton)!!
        submitButton = findViewById(R.id.submitButton)!!

        if (unblocked) {
            fallbackText.visibility = View.VISIBLE
            // The configured label takes priority over the bundled string resource.
            fallbackText.text = AppState.config?.getLogoLabel(LabelKey.PIN_FALLBACK_TEXT) ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.pin_fallback_text).orEmpty()
        } else {
            fallbackText.visibility = View.GONE
        }

        if (changingPin) {
            oldPinLayout.visibility = View.VISIBLE
            headerText.text = AppState.config?.getLogoLabel(LabelKey.CHANGE_UNLOCK_PIN) ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.change_unlock_pin).orEmpty()
            // The new-PIN hint always comes from resources; config is not consulted.
            newPinLayout.hint = AppContextHolder.contextRef?.get()?.resources?.getString(R.string.enter_new_pin).orEmpty()
        } else {
            oldPinLayout.visibility = View.GONE
            headerText.text =AppState.config?.getLogoLabel(LabelKey.ENTER_UNLOCK_PIN) ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.enter_unlock_pin).orEmpty()
            newPinLayout.hint = AppContextHolder.contextRef?.get()?.resources?.getString(R.string.enter_pin).orEmpty()
        }

        // Index 0, 1 and 2 tell PinErrorClearer which layout to clear: old, new or confirm.
        oldPinEditText.addTextChangedListener(PinErrorClearer(this, 0))
        newPinEditText.addTextChangedListener(PinErrorClearer(this, 1))
        confirmPinEditText.addTextChangedListener(PinErrorClearer(this, 2))

        // Index 0 is given to cancel and 1 to submit.
        cancelButton.setOnClickListener(PinDialogClickListener(this, 0))
        submitButton.setOnClickListener(PinDialogClickListener(this, 1))

    }

}
