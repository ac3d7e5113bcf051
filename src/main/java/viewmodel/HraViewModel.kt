package viewmodel

import android.app.Application
import app.adsettings.AdSettingsViewModel

/** View model of the HRA exemption screen: the slugs of the two salary components it reads. */
class HraViewModel(application: Application) : AdSettingsViewModel(application) {
    /** Income component holding the HRA received. */
    val hraSlug: String = "income_salary_hra"

    /** Income component holding the basic salary. */
    val basicSlug: String = "income_salary_basic_salary"
}
