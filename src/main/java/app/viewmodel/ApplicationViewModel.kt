package app.viewmodel

import android.app.Application
import app.adsettings.AdSettingsViewModel
import app.taxcalc.UserProfile
import java.util.Date

class ApplicationViewModel(application: Application) : AdSettingsViewModel(application) {
    @JvmField
    var pendingState: UserProfile = UserProfile()
    @JvmField
    var lastDate: Date? = null
    @JvmField
    var triggerCount: Int? = null
}
