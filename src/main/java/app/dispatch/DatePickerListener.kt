/*
 * Takes the date chosen in a DatePickerDialog, stores it on the host activity's view model and has
 * that activity refresh its date display; kind picks which activity is the host.
 */
package app.dispatch

import android.app.DatePickerDialog
import android.widget.DatePicker
import app.adsettings.BillingActivity
import utils.DateUtils
import com.solritra.ui.Login.UserInitializeActivity
import com.solritra.ui.Profile.ProfileActivity

/**
 * Kind 0 sets the birth date on UserInitializeActivity, and any other kind sets dateOfBirth on
 * ProfileActivity.
 */
class DatePickerListener(
    private val host: BillingActivity,
    private val kind: Int,
) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        when (kind) {
            0 -> {
                val activity = host as UserInitializeActivity
                // The date is built from the picker view, not from the year, month and dayOfMonth
                // arguments; a null view stores null.
                activity.viewModel.dob = view?.let { DateUtils.toDate(it) }
                activity.updateDobDisplay()
            }
            else -> {
                val activity = host as ProfileActivity
                activity.viewModel.dateOfBirth = view?.let { DateUtils.toDate(it) }
                activity.refreshAgeViews()
            }
        }
    }
}
