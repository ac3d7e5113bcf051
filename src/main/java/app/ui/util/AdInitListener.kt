package app.ui.util

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import logging.AppLog

/** Logs the Mobile Ads start-up status of each adapter. */
class AdInitListener : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        AppLog.info("AD_DEBUG", "Mobile Ads initialized: ${status.adapterStatusMap?.keys}")
    }
}
