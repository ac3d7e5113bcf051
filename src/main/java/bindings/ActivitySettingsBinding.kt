package bindings

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.solritra.R
import com.solritra.ui.appWidgets.custom.ToolBarLayout

/** Binding of the settings hub (layout activity_settings). */
class ActivitySettingsBinding private constructor(val root: ConstraintLayout) {
    val toolbar: ToolBarLayout = root.findViewById(R.id.settings_toolbar)!!
    val accountSettings: ConstraintLayout = root.findViewById(R.id.settings_account)!!
    val security: ConstraintLayout = root.findViewById(R.id.settings_security)!!
    val logout: ConstraintLayout = root.findViewById(R.id.settings_logout)!!

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivitySettingsBinding =
            ActivitySettingsBinding(inflater.inflate(R.layout.activity_settings, null, false) as ConstraintLayout)
    }
}
