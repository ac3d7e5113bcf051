package app.ui.binding

import app.taxcalc.RentFrequency
import com.solritra.ui.hra.CalculateHraActivity
import com.solritra.ui.hra.RentDeductionActivity
import com.github.angads25.toggle.interfaces.OnToggledListener
import com.github.angads25.toggle.model.ToggleableView
import state.AppState

/**
 * A yearly/monthly switch; kind picks the screen and the type of target. Kinds 0 and 1 are the
 * details rows: 0 a child row (ListItemViewHolder), 1 a row without children (TimeEntryHolder).
 * The stored amount stays yearly; the field shows it per year (on) or per month, rounded up (off).
 */
class ActivityResultCallback(private val target: Any, private val kind: Int) : OnToggledListener {
    override fun onSwitched(toggleableView: ToggleableView, isOn: Boolean) {
        when (kind) {
            0, 1 -> {
                val slug = if (kind == 0) (target as ListItemViewHolder).lastText else (target as TimeEntryHolder).entryId
                AppState.config?.putFrequency(slug, if (isOn) RentFrequency.YEARLY else RentFrequency.MONTHLY)
                val yearly = AppState.currentTaxProfile()?.getScratchpadValue(slug) ?: 0L
                val shown = if (isOn) yearly else Math.ceil(yearly.toDouble() / 12).toLong()
                if (kind == 0) {
                    (target as ListItemViewHolder).setFormattedValue(shown)
                } else {
                    (target as TimeEntryHolder).bindTime(shown)
                }
            }
            // 12 and 13: the rent of the HRA and the 80GG calculators, shown again and recomputed.
            12, 13 -> {
                AppState.config?.putFrequency("rent_paid", if (isOn) RentFrequency.YEARLY else RentFrequency.MONTHLY)
                val yearly = AppState.currentTaxProfile()?.getScratchpadValue("rent_paid") ?: 0L
                val shown = if (isOn) yearly else Math.ceil(yearly.toDouble() / 12).toLong()
                if (kind == 12) {
                    (target as CalculateHraActivity).run { setRentAmount(shown); updateAmounts() }
                } else {
                    (target as RentDeductionActivity).run { setRentInput(shown); updateAmounts() }
                }
            }
        }
    }
}
