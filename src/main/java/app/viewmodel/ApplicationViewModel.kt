/*
 * Holds a user profile under edit, a date of birth and an edited profile id alongside ad-settings
 * view model state.
 */
package app.viewmodel

import android.app.Application
import app.adsettings.AdSettingsViewModel
import app.taxcalc.UserProfile
import java.util.Date

class ApplicationViewModel(application: Application) : AdSettingsViewModel(application) {
    @JvmField
    var editedProfile: UserProfile = UserProfile()
    @JvmField
    var dateOfBirth: Date? = null
    @JvmField
    var editedProfileId: Int? = null
}
