/*
 * Adds one mutable date to the shared base, null until assigned.
 */
package viewmodel

import android.app.Application
import app.adsettings.AdSettingsViewModel
import java.util.Date

/** View model of the registration and profile-setup screens; keeps the chosen date of birth. */
class ProfileViewModel(application: Application) : AdSettingsViewModel(application) {
    var dob: Date? = null
}
