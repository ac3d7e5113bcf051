package viewmodel

import android.app.Application
import app.adsettings.AdSettingsViewModel

/** View model of the settings hub (SettingsActivity). */
class SettingsViewModel(application: Application) : AdSettingsViewModel(application)
