package listeners

import android.widget.PopupWindow
import com.solritra.ui.home.HomeActivity

/** The profile popup's rows (kind 29): the popup to close and the home screen to refresh. */
class ItemListener(
    @JvmField val kind: Int,
    @JvmField val popupWindow: PopupWindow,
    @JvmField val activity: HomeActivity
)
