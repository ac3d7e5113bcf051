/*
 * On each global layout pass, copies the left coin box's width into the activity's
 * coinBoxFixedWidth.
 */
package app.home

import android.view.ViewTreeObserver
import com.solritra.ui.home.HomeActivity

class CoinBoxLayoutListener(private val activity: HomeActivity) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        activity.apply {
            coinBoxFixedWidth = leftCoinBox.width
        }
    }
}
