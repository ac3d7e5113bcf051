package app.ui.binding

import app.taxcalc.RentFrequency
import com.solritra.ui.hra.CalculateHraActivity
import com.solritra.ui.hra.RentDeductionActivity
import com.github.angads25.toggle.interfaces.OnToggledListener
import com.github.angads25.toggle.model.ToggleableView
import state.AppState

/**
 * A yearly/monthly switch; kind picks the screen and the type of target. Kinds 0 and 1 are the
 * details rows: 0 a child row (ListItemViewHolder), 1 a row without children (TimeEntryHolder);
 * 12 and 13 the rent of the HRA and the 80GG calculators, which show it again and recompute.
 * The stored amount stays yearly; the field shows it per year (on) or per month, rounded up (off).
 */
class FrequencyToggleListener(private val target: Any, private val kind: Int) : OnToggledListener {
    override fun onSwitched(toggleableView: ToggleableView, isOn: Boolean) {
        val slug = when (kind) {
            0 -> (target as ListItemViewHolder).slug
            1 -> (target as TimeEntryHolder).entryId
            12, 13 -> "rent_paid"
            else -> return
        }
        AppState.config?.putFrequency(slug, if (isOn) RentFrequency.YEARLY else RentFrequency.MONTHLY)
        val yearly = AppState.currentTaxProfile()?.getScratchpadValue(slug) ?: 0L
        val shown = if (isOn) yearly else Math.ceil(yearly.toDouble() / 12).toLong()
        when (kind) {
            0 -> (target as ListItemViewHolder).setFormattedValue(shown)
            1 -> (target as TimeEntryHolder).setFormattedValue(shown)
            12 -> (target as CalculateHraActivity).run { setRentAmount(shown); updateAmounts() }
            else -> (target as RentDeductionActivity).run { setRentInput(shown); updateAmounts() }
        }
    }
}
