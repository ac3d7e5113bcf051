/*
 * Holds one time entry row's child views and binds an entry's formatted total, budget bar and
 * status icon to them. bindEntry writes the total, shows the bar against the current tax profile's
 * limit when expanded, and then calls updateStatusIcon. Both methods read entryId, entry and
 * isIncomeTab, so these must be set before either runs. setFormattedValue writes a number into the
 * amount field with updatingText raised around the write.
 */
package app.ui.binding

import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.github.angads25.toggle.widget.LabeledSwitch
import com.solritra.ui.appWidgets.AppEditText
import com.solritra.ui.appWidgets.AppImageView
import com.solritra.ui.appWidgets.AppProgressSeekbar
import com.solritra.ui.appWidgets.AppTextView
import com.solritra.ui.appWidgets.appPieChart.AppPieChartView
import app.ui.util.PriceFormatter
import app.taxcalc.ConfigNode
import recycler.BaseViewHolder
import state.AppState
import com.solritra.R

/**
 * Holder for one time entry row. Which optional widgets show depends on isExpanded and isIncomeTab.
 */
class TimeEntryHolder(view: View) : BaseViewHolder(view) {
    /**
     * Each lookup is asserted with !!, so a layout missing any of these ids throws
     * NullPointerException when the holder is built.
     */
    val rootLayout: ConstraintLayout = view.findViewById(R.id.time_entry_root)!!
    val titleText: AppTextView = view.findViewById(R.id.title_text)!!
    val subtitleText: AppTextView = view.findViewById(R.id.subtitle_text)!!
    val iconImage: AppImageView = view.findViewById(R.id.icon_image)!!
    val totalText: AppTextView = view.findViewById(R.id.duration_text)!!
    val statusIcon: AppImageView = view.findViewById(R.id.status_icon)!!
    /**
     * The last number passed to setFormattedValue; 0 until the first call.
     */
    var lastValue: Long = 0
    /**
     * True only while setFormattedValue rewrites the input text, and false again once it returns.
     */
    var updatingText = false

    val chartView: AppPieChartView = view.findViewById(R.id.pie_chart)!!
    val progressBar: AppProgressSeekbar = view.findViewById(R.id.budget_bar)!!
    val leftFrame: FrameLayout = view.findViewById(R.id.left_frame)!!
    val rightFrame: FrameLayout = view.findViewById(R.id.right_frame)!!
    val amountInput: AppEditText = view.findViewById(R.id.timeText)!!
    val switchView: LabeledSwitch = view.findViewById(R.id.switch_view)!!
    val labelText: AppTextView = view.findViewById(R.id.label_text)!!
    val divider: View = view.findViewById(R.id.divider_view)!!

    /**
     * Key passed to the tax profile's getMaxLimit and getScratchpadValue; empty until assigned.
     */
    var entryId: String = ""
    var entry: ConfigNode? = null
    var isIncomeTab: Boolean = false
    /** The amount field's watcher from the last bind, removed before the next one is added. */
    var amountWatcher: AmountWatcher? = null

    fun setFormattedValue(value: Long) {
        lastValue = value
        updatingText = true
        val plain = PriceFormatter.formatNumber(value)
        // Replaces the whole range 0..length of the existing text in place; if the text is null
        // the replace call is skipped.
        amountInput.text?.replace(0, amountInput.text?.length ?: 0, plain)
        // Puts the caret after the new text.
        amountInput.setSelection(amountInput.text?.length ?: 0)
        updatingText = false
    }

    fun updateStatusIcon(isExpanded: Boolean) {
        // Income tab rows and expanded rows never show the icon, whatever the limit is.
        if (isIncomeTab || isExpanded) {
            statusIcon.visibility = View.GONE
            return
        }
        val maxLimit = AppState.currentTaxProfile()?.getMaxLimit(entryId)
        // Only a limit of exactly -1 shows the icon; no profile, no limit or any other value hides
        // it. With limit -1, a scratchpad value of 500 picks ic_blocked and 0 picks
        // ic_empty_circle.
        if (maxLimit != null && maxLimit.toInt() == -1) {
            statusIcon.visibility = View.VISIBLE
            // The profile is fetched again and null-checked before the !!; a null profile counts
            // as having no scratchpad value.
            val hasPad = AppState.currentTaxProfile() != null &&
                AppState.currentTaxProfile()!!.getScratchpadValue(entryId) > 0L
            statusIcon.setImageResource(
                if (!hasPad) R.drawable.ic_empty_circle else R.drawable.ic_blocked
            )
        } else {
            statusIcon.visibility = View.GONE
        }
    }

    fun bindEntry(isExpanded: Boolean) {
        val total = entry?.total ?: 0L
        val priceStr = PriceFormatter.formatWithPrefix(total, false)
        totalText.text = priceStr
        // When collapsed, the bar's visibility stays as the last expanded bind left it.
        if (isExpanded) {
            val total = entry?.total ?: 0L
            val maxLimit = AppState.currentTaxProfile()?.getMaxLimit(entryId)
            // The bar appears only for a positive limit, with the limit as its total and the entry
            // total as its progress, for example 10000 and 2500. A zero, negative or missing limit
            // hides it.
            if (maxLimit != null && maxLimit > 0L) {
                progressBar.setTotal(maxLimit)
                progressBar.visibility = View.VISIBLE
                progressBar.isEnabled = false
                progressBar.setProgress(total)
            } else {
                progressBar.visibility = View.GONE
            }
        }
        updateStatusIcon(isExpanded)
    }
}
