package login

import android.app.Application
import app.adsettings.AdSettingsViewModel

/** View model of the login screen; the requests use the application context it holds. */
class LoginViewModel(application: Application) : AdSettingsViewModel(application)
