/*
 * Feeds a RecyclerView for HomeActivity from a mixed list of items, with the behaviour set by
 * mode. In mode 0, each item's type picks a layout id, and that id serves as the view type.
 * onCreateViewHolder inflates the id into a pie-chart, ad or empty holder, and onBindViewHolder
 * fills the pie-chart row from the item's config and the current tax profile in AppState. Every
 * other mode treats each item as a MenuItem shown in an icon-and-text row, with a gradient title
 * for two menu ids. The view-type, create and bind methods must agree on mode, because the binder
 * casts both holders and items according to mode.
 */
package app.home.adapter

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.details.SearchClickListener
import state.AppState
import app.taxcalc.MenuItem
import app.ui.AdViewHolder
import app.ui.DetailEmptyHolder
import app.ui.DetailHeaderData
import app.ui.DetailHeaderItem
import app.ui.IconTextViewHolder
import app.ui.ListItem
import app.ui.MenuItemClickListener
import app.ui.PieChartViewHolder
import app.ui.util.PriceFormatter
import jalrinia.AppContextHolder
import com.solritra.R
import com.solritra.ui.home.HomeActivity
import com.solritra.ui.appWidgets.appPieChart.AppPieChartView
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlin.math.cos
import kotlin.math.sin

/**
 * items is read by position and cast according to mode: ListItem, DetailHeaderItem or anything
 * else in mode 0, and only MenuItem in every other mode.
 */
class HomeItemAdapter(
    val items: ArrayList<Any>,
    val activity: HomeActivity,
    val mode: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every mode shows one row per element of items, since the when has only an else branch.
     */
    override fun getItemCount(): Int = when (mode) {
        else -> items.size
    }

    /**
     * Modes other than 0 use the default view type from RecyclerView.Adapter, which is the same
     * for every row, so one holder kind serves them all.
     */
    override fun getItemViewType(position: Int): Int {
        return when (mode) {
            // The layout resource id doubles as the view type, so onCreateViewHolder can inflate viewType
            // directly.
            0 -> when (items[position]) {
                is ListItem -> R.layout.layout_item_home_pie_chart
                is DetailHeaderItem -> R.layout.item_ad_viewholder
                else -> R.layout.layout_item_home
            }
            else -> super.getItemViewType(position)
        }
    }

    /**
     * Mode 0 builds the holder from the layout id returned by getItemViewType; every other mode
     * always builds an IconTextViewHolder, which onBindViewHolder relies on.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = with(parent) {

            when (mode) {
                0 -> {
                    // Here viewType is a layout id, inflated without attaching because
                    // RecyclerView attaches the row itself.
                    val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
                    when (viewType) {
                        R.layout.layout_item_home_pie_chart -> PieChartViewHolder(view)
                        R.layout.item_ad_viewholder -> AdViewHolder(view)
                        else -> DetailEmptyHolder(view)

                    }

                }
                else -> {
                    // Ignores viewType and inflates the icon-text layout for every row.
                    LayoutInflater.from(parent.context).inflate(R.layout.item_icon_text, parent, false)
                        .let { IconTextViewHolder(it) }
                }
            }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (mode) {
            0 -> {
                val item = items[position]
                // The holder type follows from the item type chosen in getItemViewType, so a
                // PieChartViewHolder always pairs with a ListItem and the cast below holds.
                when (holder) {
                    is PieChartViewHolder -> {
                        val data = item as ListItem
                        with(holder) {
                            val totalView = percentText
                            val pieChartView = chart
                            val subtitleView = amountText
                            val imageView = icon
                            // config may be null; total and slug below then fall back to their
                            // defaults.
                            val config = data.config

                            // Set title
                            titleText.text = data.title

                            // Set subtitle
                            val subTitle = data.subtitle
                            // Null and empty subtitles both hide the view, so the row does not
                            // keep a blank line.
                            if (!subTitle.isNullOrEmpty()) {
                                subtitleView.visibility = View.VISIBLE
                                subtitleView.text = subTitle
                            } else {
                                subtitleView.visibility = View.GONE
                            }
                            // A missing config counts as a total of 0, and a total of 0 or less
                            // clears the text rather than showing a formatted zero.
                            val total = config?.total ?: 0L
                            if (total > 0) {
                                totalView.text = PriceFormatter.formatWithPrefix(total, false)
                            } else {
                                totalView.text = ""
                            }

                            // Reset chart and image visibility
                            imageView.visibility = View.GONE
                            // The icon and the chart both start hidden on every bind because
                            // holders are recycled. Without this, a row could keep the chart or
                            // icon of the item it showed before. At most one branch below turns
                            // one of them back on.
                            pieChartView.visibility = View.GONE

                            val slug = config?.slug ?: ""
                            // When hideValues is set, neither the chart nor the icon is shown.
                            if (!data.hideValues) {
                                val maxLimit = AppState.currentTaxProfile()?.getMaxLimit(slug)
                                // The scratchpad value is cut to Int, and with no current tax
                                // profile the amount is 0.
                                val amount = AppState.currentTaxProfile()?.getScratchpadValue(slug)?.toInt() ?:0

                                // The first matching case wins. A disabled slug with a zero amount
                                // gets an empty chart. Otherwise a known max limit picks the icon
                                // or the chart, and with no limit both stay hidden.
                                when {
                                    AppState.currentTaxProfile()?.isDisabled(config?.slug) ==true && amount == 0 ->
                                    {
                                        pieChartView.visibility = View.VISIBLE
                                        // Draws 0 of 100 with both colours transparent, or gray
                                        // when the context held by AppContextHolder is gone. The
                                        // chart area shows, but nothing in it is filled.
                                        AppPieChartView.updateChart(
                                            pieChartView,
                                            0,
                                            100,
                                            AppContextHolder.contextRef?.get()
                                                ?.let { ContextCompat.getColor(it, R.color.color_transparent) }
                                                ?: Color.GRAY
                                                , AppContextHolder.contextRef?.get()
                                                ?.let { ContextCompat.getColor(it, R.color.color_transparent) }
                                                ?: Color.GRAY
                                        )
                                    }
                                    maxLimit != null -> {
                                        val limit = maxLimit.toInt()
                                        // A limit of -1 swaps the chart for an icon, which is
                                        // checked only when the scratchpad value is above 0.
                                        if (limit == -1) {
                                            imageView.visibility = View.VISIBLE
                                            if (AppState.currentTaxProfile() != null &&
                                                AppState.currentTaxProfile()!!.getScratchpadValue(slug) > 0
                                            ) {
                                                imageView.setImageResource(R.drawable.checked_circle)
                                            } else {
                                                imageView.setImageResource(R.drawable.ic_uncheck)
                                            }

                                        } else {
                                            pieChartView.visibility = View.VISIBLE
                                            // Shows the amount against the limit; for example, an
                                            // amount of 30000 with a limit of 150000 passes those
                                            // two numbers to updateChart.
                                            AppPieChartView.updateChart(pieChartView, amount, limit)
                                        }
                                    }
                                }
                            }

                            // Set click listener
                            rootView.setOnClickListener(SearchClickListener(6, activity, data))
                        }
                    }
                    is AdViewHolder ->{
                        holder.showAd()
                    }
                    is DetailEmptyHolder ->{
                        val data = item as DetailHeaderData
                    }
                }
            }
            else -> {
                // Outside mode 0 every element must be a MenuItem, or this cast throws
                // ClassCastException.
                val item = items[position] as MenuItem

                // The cast holds because onCreateViewHolder builds only IconTextViewHolder outside
                // mode 0.
                with(holder as IconTextViewHolder) {
                    // run on itemView supplies the context used for the colour lookups below.
                    holder.itemView.run {
                        val title = holder.text
                        val icon = holder.icon

                        // iconRes must be set; a null value throws NullPointerException at the !!
                        // here.
                        icon.setImageResource(item.iconRes!!)
                        icon.visibility = View.VISIBLE
                        title.text = item.label
                        val paint = title.paint
                        // The TextView's paint keeps its shader across recycling, so it is cleared
                        // first. Otherwise a gradient from a row with menu id 6 or 7 would carry
                        // over to other rows.
                        paint.shader = null
                        when (item.menuId) {
                            7, 6 -> {
                                // The gradient runs from the view origin along a 45 degree line
                                // whose length is the label's measured width. The start values are
                                // always 0 because they are multiplied by 0.0. For a 200 px label,
                                // the end point is about (141.4, 141.4), since sin and cos of 45
                                // degrees are both about 0.707.
                                val angleRad = Math.toRadians(45.0)
                                val textWidth = paint.measureText(item.label).toDouble()
                                val startX = (sin(angleRad) * 0.0).toFloat()
                                val startY = (cos(angleRad) * 0.0).toFloat()
                                val endX = (sin(angleRad) * textWidth).toFloat()
                                val endY = (cos(angleRad) * textWidth).toFloat()

                                // The colour runs from colorPrimary to colorPrimaryAccent, spaced
                                // evenly because the positions are null, and CLAMP extends the end
                                // colours beyond the line.
                                paint.shader = LinearGradient(
                                    startX, startY, endX, endY,
                                    intArrayOf(
                                        ContextCompat.getColor(context, R.color.colorPrimary),
                                        ContextCompat.getColor(
                                            context,
                                            R.color.colorPrimaryAccent
                                        )
                                    ),
                                    null, Shader.TileMode.CLAMP
                                )
                                // Update the TextView to apply the new shader
                                title.invalidate()

                            }

                            else -> {}
                        }

                        // Passes activity, the item and its position at bind time to
                        // MenuItemClickListener.
                        holder.rootView.setOnClickListener(MenuItemClickListener(activity, item, position))


                    }
                }
            }
        }
    }
}
