package app.settings

import android.view.View
import pin.dialog.ChangePinDialog
import com.solritra.ui.settings.SecuritySettingsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.AdapterListener
import services.AppServices
import com.github.angads25.toggle.interfaces.OnToggledListener
import com.github.angads25.toggle.model.ToggleableView

// action 0: fingerprint switch, else: PIN switch
class SecuritySwitchListener(private val activity: SecuritySettingsActivity, private val action: Int) :
    OnToggledListener {

    override fun onSwitched(toggleableView: ToggleableView?, isChecked: Boolean) {
        when(action){
            0->{
                // With no preferences the flag is not stored, but the side effects below still
                // run. apply() updates memory at once and writes to disk in the background.
                val editor = AppServices.preferences?.edit()
                editor?.putBoolean("preference_security_enable_fingerprint", isChecked)
                editor?.apply()
                if (isChecked) {
                    // The worker runs on Dispatchers.IO in a new scope, off the main thread.
                    CoroutineScope(Dispatchers.IO).launch(block = SecurityPinWorker(activity, null, 0))
                } else {
                    activity.pinSwitch.isEnabled = true
                    activity.pinSwitch.isOn = activity.pinSwitch.isOn
                }
            }
            else->{
                val editor = AppServices.preferences?.edit()
                editor?.putBoolean("preference_security_pin_enable", isChecked)
                editor?.apply()
                if (isChecked) {
                    // The PIN flag is already stored as true when the dialog opens; nothing here
                    // resets it.
                    ChangePinDialog(activity, false, false, AdapterListener(activity, 13)).show()
                } else {
                    CoroutineScope(Dispatchers.IO).launch(block = SecurityPinWorker(activity, null, 2))
                    activity.changePinLayout.visibility = View.GONE
                }
            }
        }
    }
}
