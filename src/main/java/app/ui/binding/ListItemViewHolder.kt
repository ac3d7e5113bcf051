/*
 * Caches the views of one list row with its bound state, and writes amounts into the input field
 * as formatted text. updatingText is true only while setFormattedValue replaces the text, which
 * lets readers of the flag tell that edit apart from typing.
 */
package app.ui.binding

import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import recycler.BaseViewHolder
import app.taxcalc.ConfigNode
import app.ui.util.PriceFormatter
import com.github.angads25.toggle.widget.LabeledSwitch
import com.solritra.R
import com.solritra.ui.appWidgets.AppEditText
import com.solritra.ui.appWidgets.AppImageView
import com.solritra.ui.appWidgets.AppTextView

class ListItemViewHolder(itemView: View) : BaseViewHolder(itemView) {

    /**
     * Each lookup uses !!, so a layout missing any of these ids fails as soon as the holder is
     * built.
     */
    val titleView: AppTextView = itemView.findViewById(R.id.title)!!
    val iconView: AppImageView = itemView.findViewById(R.id.icon)!!
    val container: FrameLayout = itemView.findViewById(R.id.container)!!
    val inputField: AppEditText = itemView.findViewById(R.id.editText)!!
    val toggleSwitch: LabeledSwitch = itemView.findViewById(R.id.toggleSwitch)!!

    val divider: View = itemView.findViewById(R.id.divider)!!
    val rootLayout: ConstraintLayout = itemView.findViewById(R.id.rootLayout)!!

    var updatingText: Boolean = false
    var amountWatcher: AmountWatcher? = null
    var boundItem: ConfigNode? = null
    var slug: String = ""
    var lastValue: Long = 0
    var component: ConfigNode? = null

    fun setFormattedValue(value: Long) {
        lastValue = value
        updatingText = true
        val prefix = PriceFormatter.getPrefix()
        val formatted = PriceFormatter.formatNumber(value)
        // Replaces the whole text in place and then puts the cursor at the end. If the text is
        // null, the replace is skipped and the selection is set to 0.
        inputField.text?.replace(0, inputField.text?.length ?: 0, formatted)
        inputField.setSelection(inputField.text?.length ?: 0)
        updatingText = false
    }
}
