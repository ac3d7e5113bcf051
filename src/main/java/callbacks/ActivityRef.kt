package callbacks

import app.adsettings.BillingActivity

/** The screen that a list adapter's rows act on (DetailsAdapter mode 1: ProfileListActivity, kind 4). */
class ActivityRef(@JvmField val activity: BillingActivity, @JvmField val kind: Int)
