/*
 * Wraps an already inflated security settings tree through bind, finding the toolbar, both
 * switches and the two rows once. A missing id or a root that is not a ConstraintLayout throws at
 * construction.
 */
package layouts

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.github.angads25.toggle.widget.LabeledSwitch
import com.solritra.R
import com.solritra.ui.appWidgets.custom.ToolBarLayout

/** Binding of the security settings screen (layout activity_security_settings). */
class ActivitySecuritySettingsBinding private constructor(val root: ConstraintLayout) {
    val securityToolbar: ToolBarLayout = root.findViewById(R.id.security_toolbar)!!
    val pinSwitch: LabeledSwitch = root.findViewById(R.id.security_pin_switch)!!
    val changePinLayout: ConstraintLayout = root.findViewById(R.id.security_change_pin_layout)!!
    val fingerprintLayout: ConstraintLayout = root.findViewById(R.id.security_fingerprint_layout)!!
    val fingerPrintSwitch: LabeledSwitch = root.findViewById(R.id.security_fingerprint_switch)!!

    companion object {
        @JvmStatic
        fun bind(view: View): ActivitySecuritySettingsBinding = ActivitySecuritySettingsBinding(view as ConstraintLayout)
    }
}
