/*
 * Builds the info page address from the configured base URL, the current year's name and a slug
 * chosen by kind, and opens it in the host activity's info popup.
 */
package listeners

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.adsettings.BillingActivity
import state.AppState

/**
 * The info icon after a calculator's description: opens the component's info page in the info
 * popup. Kind 0 is the HRA exemption, any other kind the rent deduction (80GG).
 */
class InfoIconSpan(private val activity: BillingActivity, private val kind: Int) : ClickableSpan() {

    override fun onClick(widget: View) {
        val slug = if (kind == 0) "exemptions_hra" else "exemptions_rent_paid"
        activity.showInfoPopup("${AppState.config?.baseUrl}/${AppState.currentFinancialYear?.name}/$slug")
    }

    override fun updateDrawState(ds: TextPaint) {
        // Overriding without calling super keeps the span's text in the paint's colour and without
        // the default link underline.
        ds.isUnderlineText = false
    }
}
