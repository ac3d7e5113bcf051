package app.ui.binding

import android.text.Editable
import android.text.TextWatcher
import app.taxcalc.RentFrequency
import app.ui.util.PriceFormatter
import com.solritra.ui.Details.DetailsActivity
import state.ApiStatus
import state.AppState

/**
 * Watches one amount field of the details list: kind 0 a child row (ListItemViewHolder), kind 1 a
 * row without children (TimeEntryHolder). The typed amount is stored in the scratchpad as a yearly
 * value (a monthly entry times 12), the totals follow, and the screen shows its save/discard
 * buttons.
 */
class AmountWatcher(
    private val holder: Any,
    private val activity: DetailsActivity,
    private val kind: Int
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {
        val profile = AppState.currentTaxProfile() ?: return
        when (kind) {
            0 -> {
                val row = holder as ListItemViewHolder
                // Text set by the row itself is not user input.
                if (row.updatingText) return
                val amount = PriceFormatter.stripPrefix(editable.toString()).toLongOrNull() ?: 0L
                if (amount > 999999999L) {
                    row.setFormattedValue(row.lastValue)
                    return
                }
                val yearly = if (AppState.config?.getFrequency(row.slug) == RentFrequency.MONTHLY) amount * 12 else amount
                val previous = profile.getScratchpadValue(row.slug)
                profile.putScratchpadValue(yearly, row.slug)
                profile.adjustValue(AppState.config?.findNode(row.slug), previous)
                profile.updateTotals()
                if (editable.toString() != PriceFormatter.formatNumber(amount)) {
                    row.setFormattedValue(amount)
                } else {
                    row.lastValue = amount
                }
                // The expanded parent shows the group's total.
                val parentIndex = activity.treeViewModel.root?.let { activity.treeViewModel.nodes.indexOf(it) } ?: -1
                if (parentIndex >= 0) activity.adapter?.notifyItemChanged(parentIndex)
            }
            else -> {
                val row = holder as TimeEntryHolder
                if (row.updatingText) return
                val amount = PriceFormatter.stripPrefix(editable.toString()).toLongOrNull() ?: 0L
                if (amount > 999999999L) {
                    row.setFormattedValue(row.lastValue)
                    return
                }
                val yearly = if (AppState.config?.getFrequency(row.entryId) == RentFrequency.MONTHLY) amount * 12 else amount
                val previous = profile.getScratchpadValue(row.entryId)
                profile.putScratchpadValue(yearly, row.entryId)
                profile.adjustValue(row.entry, previous)
                profile.updateTotals()
                if (editable.toString() != PriceFormatter.formatNumber(amount)) {
                    row.setFormattedValue(amount)
                } else {
                    row.lastValue = amount
                }
                row.bindEntry(true)
            }
        }
        AppState.apiStatus = ApiStatus.NOT_SENT
        activity.showNavButtons()
    }
}
