/*
 * Handles taps on the two split-regime coin boxes. Kind 0 opens SplitOldRegimeActivity with
 * REGIME_TYPE "old_regime", and any other kind opens SplitNewRegimeActivity with "new_regime".
 * Each tap first disables both boxes and then acts only when the current tax profile's income
 * total is positive, counting the tap under that side's own preference key.
 */
package app.home

import android.content.Intent
import android.view.View
import androidx.core.content.edit
import app.ui.ClickListener
import com.solritra.ui.home.HomeActivity
import com.solritra.ui.taxsplit.newsplit.SplitNewRegimeActivity
import com.solritra.ui.taxsplit.oldsplit.SplitOldRegimeActivity
import state.AppState
import shared.PrefKey
import services.AppServices

class SplitRegimeClickListener(
    private val activity: HomeActivity,
    private val kind: Int
) : ClickListener() {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                activity.apply {
                    // Both boxes are disabled even when the income check below fails, and this
                    // listener never enables them again.
                    leftCoinBox.isEnabled = false
                    rightCoinBox.isEnabled = false
                }

                // A missing tax profile counts as income 0, so no activity is started.
                val income = AppState.currentTaxProfile()?.getIncomeTotal() ?: 0L
                if (income > 0) {
                    val prefKey = PrefKey.SPLIT_LEFT_TAP
                    // A stored 2 is written back as 3. When preferences is null, the count is 1
                    // and nothing is saved.
                    val currentTaps = AppServices.preferences?.getInt(prefKey.key(), 0)?.plus(1) ?: 1
                    AppServices.preferences?.run { edit { putInt(prefKey.key(), currentTaps) } }

                    Intent(activity, SplitOldRegimeActivity::class.java).apply {
                        putExtra("REGIME_TYPE", "old_regime")
                        activity.startActivity(this)
                    }
                }
            }
            else -> {
                activity.apply {
                    leftCoinBox.isEnabled = false
                    rightCoinBox.isEnabled = false
                }

                val income = AppState.currentTaxProfile()?.getIncomeTotal() ?: 0L
                if (income > 0) {
                    val prefKey = PrefKey.SPLIT_RIGHT_TAP
                    // This uses the same counting as the left box, but under SPLIT_RIGHT_TAP, so
                    // the two sides keep separate totals.
                    val currentTaps = AppServices.preferences?.getInt(prefKey.key(), 0)?.plus(1) ?: 1
                    AppServices.preferences?.run { edit { putInt(prefKey.key(), currentTaps) } }

                    Intent(activity, SplitNewRegimeActivity::class.java).apply {
                        putExtra("REGIME_TYPE", "new_regime")
                        activity.startActivity(this)
                    }
                }
            }
        }
    }
}
