package app.home

import android.app.Application
import app.adsettings.AdSettingsViewModel

/** View model of the contact form (ContactActivity). */
class ContactViewModel(application: Application) : AdSettingsViewModel(application)
