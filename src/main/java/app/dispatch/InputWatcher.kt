/*
 * Reacts to finished text edits on four screens, choosing its work by kind and casting target to
 * the matching activity, which throws ClassCastException on a mismatch. The PIN branch hands a
 * complete four-character entry to a PinSyncTask on the IO dispatcher. The two rent branches parse
 * and cap the amount, store its yearly value in the current tax profile and refresh the screen.
 * The search branch filters the list adapter; only afterTextChanged does any work.
 */
package app.dispatch

import app.adsettings.BillingActivity
import app.details.SearchFilter
import state.AppState
import app.taxcalc.RentFrequency
import com.solritra.ui.Details.SearchActivity
import com.solritra.ui.Login.PinEntryActivity
import com.solritra.ui.hra.CalculateHraActivity
import com.solritra.ui.hra.RentDeductionActivity

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// kind 0: PIN entry, 1: HRA rent input, 2: rent deduction input, otherwise: search field.
class InputWatcher(val target: BillingActivity, val kind: Int) : TextWatcher {
    private fun ignorePinBeforeChange(start: Int, count: Int, after: Int, text: CharSequence) {}
    private fun ignorePinChange(start: Int, count: Int, after: Int, text: CharSequence) {}
    private fun ignoreHraRentBeforeChange(start: Int, count: Int, after: Int, text: CharSequence) {}
    private fun ignoreHraRentChange(start: Int, count: Int, after: Int, text: CharSequence) {}
    private fun ignoreRentDeductionBeforeChange(start: Int, count: Int, after: Int, text: CharSequence) {}
    private fun ignoreRentDeductionChange(start: Int, count: Int, after: Int, text: CharSequence) {}

    override fun afterTextChanged(editable: Editable?) {
        when (kind) {
            0 -> {
                val activity = target as PinEntryActivity
                // Any keystroke cancels a running biometric authentication before the typed PIN is
                // considered.
                val biometricPromptCompat = activity.biometricPrompt
                if (biometricPromptCompat != null) {
                    biometricPromptCompat.cancelAuthentication()
                }
                val pin = editable?.toString()
                // Only exactly four characters start a check; null or shorter text does nothing,
                // and a fifth character does not check again.
                if (pin != null && pin.length == 4) {
                    CoroutineScope(Dispatchers.IO).launch(
                        block = PinSyncTask(activity, pin, null, 0)
                    )
                }
                return
            }
            1 -> {
                val activity = target as CalculateHraActivity
                // Nothing runs while updatingRent is set; the watcher is also detached during the
                // update so text set on the field here does not re-enter this method, and it must
                // be re-added on every exit path.
                if (!activity.updatingRent) {
                    activity.rentInputEditText.removeTextChangedListener(this)

                    // Commas are stripped before parsing, so "12,000" becomes 12000; empty or
                    // non-numeric text gives null, which stores 0 but leaves the shown amount as
                    // it is.
                    val parsedAmount = editable.toString().replace(",", "").toLongOrNull()
                    val numericAmount = parsedAmount ?: 0L

                    if (numericAmount > 999999999L) { // More than nine digits: restore the previous amount
                        activity.setRentAmount(activity.rentAmount)
                        activity.rentInputEditText.addTextChangedListener(this)
                        return
                    }

                    if (parsedAmount != null) {
                        activity.setRentAmount(numericAmount)
                    }

                    val frequency = AppState.config?.getFrequency("rent_paid")
                    // Stored values are yearly: with a MONTHLY frequency 12000 is saved as 144000,
                    // otherwise the amount is saved as typed.
                    val valueToPersist =
                        if (frequency == RentFrequency.MONTHLY) numericAmount * 12 else numericAmount

                    // The same value goes to both the scratchpad and the preserved map under one
                    // key; each call is skipped when there is no current tax profile.
                    AppState.currentTaxProfile()?.putScratchpadValue(valueToPersist, "rent_paid")
                    AppState.currentTaxProfile()?.preserved?.set("rent_paid", valueToPersist)

                    // Marks unsaved edits and shows the left and right navigation buttons in place
                    // of back.
                    activity.hasPendingChanges = true
                    activity.updateAmounts()
                    activity.leftNavButton.visibility = View.VISIBLE
                    activity.rightNavButton.visibility = View.VISIBLE
                    activity.backButton.visibility = View.INVISIBLE

                    activity.rentInputEditText.addTextChangedListener(this)
                }
                return
            }
            2 -> {
                // Same flow as kind 1, using RentDeductionActivity's own guard flag, input field
                // and setter.
                val activity = target as RentDeductionActivity
                if (!activity.isUpdatingRentInput) {
                    activity.rentInputEditText.removeTextChangedListener(this)

                    val parsedAmount = editable.toString().replace(",", "").toLongOrNull()
                    val numericAmount = parsedAmount ?: 0L

                    if (numericAmount > 999999999L) { // More than nine digits: restore the previous amount
                        activity.setRentInput(activity.rentInputValue)
                        activity.rentInputEditText.addTextChangedListener(this)
                        return
                    }

                    if (parsedAmount != null) {
                        activity.setRentInput(numericAmount)
                    }

                    val frequency = AppState.config?.getFrequency("rent_paid")
                    val valueToPersist =
                        if (frequency == RentFrequency.MONTHLY) numericAmount * 12 else numericAmount

                    AppState.currentTaxProfile()?.putScratchpadValue(valueToPersist, "rent_paid")
                    AppState.currentTaxProfile()?.preserved?.set("rent_paid", valueToPersist)

                    activity.hasUnsavedChanges = true
                    activity.updateAmounts()
                    activity.leftNavButton.visibility = View.VISIBLE
                    activity.rightNavButton.visibility = View.VISIBLE
                    activity.backButton.visibility = View.INVISIBLE
                    activity.rentInputEditText.addTextChangedListener(this)
                }
                return
            }
            else -> {
                val activity = target as SearchActivity
                // The clear button shows only while the query is non-empty.
                if (editable.toString().isEmpty()) activity.toolbarLayout.searchCloseView?.visibility = View.GONE
                else activity.toolbarLayout.searchCloseView?.visibility = View.VISIBLE

                // A new SearchFilter is built on each edit; without an adapter nothing is
                // filtered.
                activity.adapter?.let { SearchFilter(it).filter(editable.toString()) }
                return
            }
        }
    }

    /**
     * No kind reacts before or during an edit; all handling waits for afterTextChanged.
     */
    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
        when (kind) {
            0, 1, 2 -> {}
            else -> {}
        }
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        when (kind) {
            0, 1, 2 -> {}
            else -> {}
        }
    }
}
