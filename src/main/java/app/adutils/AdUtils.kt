/*
 * A plain holder for a kind and a load flag, plus an activity reference assigned after
 * construction.
 */
package app.adutils

import app.adsettings.BillingActivity
import java.lang.ref.WeakReference

/** A screen's ad set-up (AdSettingsViewModel.setUpAdUtils): the screen it serves, held weakly. */
class AdUtils(val kind: Int, val loaded: Boolean) {
    var activityRef: WeakReference<BillingActivity>? = null
}
