/*
 * Drives the home screen's reaction to the navigation drawer, chosen by kind; only kind 0 does
 * anything, and slide and state changes are ignored. Opening restarts the avatar background
 * rotation for purchased users only. Closing rebuilds the recycler views and stops that rotation.
 */
package app.home

import android.view.KeyEvent
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import com.solritra.ui.home.HomeActivity

/**
 * kind 0 requires callback to be a HomeActivity; a mismatched callback throws ClassCastException
 * at the cast.
 */
class DrawerStateListener(
    private val callback: KeyEvent.Callback,
    private val kind: Int
) : DrawerLayout.DrawerListener {

    private fun ignoreView(v: View) {
    }

    override fun onDrawerOpened(view: View) {
        when (kind) {
            0 -> {
                (callback as HomeActivity).apply {
                    // Cleared before the purchase check so a non-purchased user is left with no
                    // rotation and a purchased one restarts it from the start.
                    avatarCircularBG.clearAnimation()

                    // With no app context the user is treated as not purchased.
                    val isPremiumUser: Boolean = getAppContext()?.isPurchased() ?: false
                    if (isPremiumUser) {
                        avatarCircularBG.startAnimation(rotationAnimation)
                    }
                }
            }
        }
    }

    override fun onDrawerClosed(view: View) {
        when (kind) {
            0 -> {
                (callback as HomeActivity).apply {
                    setupRecyclerViews()

                    avatarCircularBG.clearAnimation()
                }
            }
        }
    }

    override fun onDrawerSlide(view: View, slideOffset: Float) {
    }

    override fun onDrawerStateChanged(newState: Int) {
    }
}
