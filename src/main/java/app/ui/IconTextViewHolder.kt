/*
 * Caches a list row's root, header icon and header text views, looked up once when the holder is
 * built; a layout lacking either id throws NullPointerException then.
 */
package app.ui

import android.view.View
import com.solritra.R
import com.solritra.ui.appWidgets.AppImageView
import com.solritra.ui.appWidgets.AppTextView
import recycler.BaseViewHolder

class IconTextViewHolder(rootView: View) : BaseViewHolder(rootView) {

    val rootView: View
    val icon: AppImageView
    val text: AppTextView

    init {
        this.rootView = rootView
        icon = rootView.findViewById<AppImageView>(R.id.header_icon)!!
        text = rootView.findViewById<AppTextView>(R.id.header_text)!!
    }
}
