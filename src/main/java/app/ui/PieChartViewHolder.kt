/*
 * Caches one row's title, amount, percent, header icon and pie chart views, so binding code reads
 * fields instead of searching the view tree.
 */
package app.ui

import android.view.View
import com.solritra.R
import com.solritra.ui.appWidgets.AppImageView
import com.solritra.ui.appWidgets.AppTextView
import com.solritra.ui.appWidgets.appPieChart.AppPieChartView
import recycler.BaseViewHolder

class PieChartViewHolder(rootView: View) : BaseViewHolder(rootView) {
    val rootView: View
    val titleText: AppTextView
    val amountText: AppTextView
    val percentText: AppTextView
    val icon: AppImageView
    val chart: AppPieChartView

    init {
        this.rootView = rootView
        // Each lookup uses !!, so a layout lacking any of these five ids throws
        // NullPointerException when the holder is built.
        titleText = rootView.findViewById<AppTextView>(R.id.txtTitle)!!
        amountText = rootView.findViewById<AppTextView>(R.id.txtAmount)!!
        percentText = rootView.findViewById<AppTextView>(R.id.txtPercent)!!
        icon = rootView.findViewById<AppImageView>(R.id.headerIcon)!!
        chart = rootView.findViewById<AppPieChartView>(R.id.pie_chart)!!
    }
}
