package app.home

import android.view.KeyEvent
import android.view.View
import com.google.android.material.navigation.NavigationView
import com.solritra.ui.home.HomeActivity
import q0.b_2

/**
 * kind 0 requires callback to be a HomeActivity, and any other kind requires a NavigationView. A
 * mismatched callback throws ClassCastException at the cast.
 */
class DrawerStateListener(
    private val callback: KeyEvent.Callback,
    private val kind: Int
) : b_2 {

    private fun ignoreView(v: View) {
    }

    override fun a(view: View) {
        when (kind) {
            0 -> {
                (callback as HomeActivity).apply {
                    // The animation is cleared before restarting so it never stacks. Only
                    // purchased users get the rotation, and a null app context counts as not
                    // purchased.
                    avatarCircularBG.clearAnimation()

                    val isPremiumUser: Boolean = getAppContext()?.isPurchased() ?: false
                    if (isPremiumUser) {
                        avatarCircularBG.startAnimation(rotationAnimation)
                    }
                }
            }
            else -> {
                val navigationView = callback as NavigationView
                // This uses reference equality, so only events for this exact NavigationView are
                // handled.
                if (view === navigationView) {
                    view.post(C4.c_2(navigationView.I_3, 24))
                }
            }
        }
    }

    override fun b(view: View) {
        when (kind) {
            0 -> {
                (callback as HomeActivity).apply {
                    setupRecyclerViews()

                    // The rotation stops here whether or not it was started.
                    avatarCircularBG.clearAnimation()
                }
            }
            else -> {
                val navigationView = callback as NavigationView
                if (view === navigationView) {
                    val orchestrator = navigationView.I_3
                    (orchestrator.b as s4.c_2?)?.c(orchestrator.d as NavigationView?)
                    // D is reset and g called only when E is set and D is non-zero.
                    if (navigationView.E && navigationView.D != 0) {
                        navigationView.D = 0
                        navigationView.g(navigationView.width, navigationView.height)
                    }
                }
            }
        }
    }

    override fun c(view: View) {
    }
}
