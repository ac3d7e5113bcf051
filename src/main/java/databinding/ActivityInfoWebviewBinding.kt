/*
 * Holds the toolbar, web view and progress bar of activity_info_webview, found once when the
 * binding is built; any missing id throws at construction through !!.
 */
package databinding

import android.view.LayoutInflater
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.solritra.R
import com.solritra.ui.appWidgets.custom.ToolBarLayout

/** Binding of the info web view screen (activity_info_webview). */
class ActivityInfoWebviewBinding private constructor(val root: ConstraintLayout) {
    val toolbarLayout: ToolBarLayout = root.findViewById(R.id.toolbarLayout)!!
    val infoWebView: WebView = root.findViewById(R.id.infoWebView)!!
    val webProgress: ProgressBar = root.findViewById(R.id.webProgress)!!

    companion object {
        /**
         * A root that is not a ConstraintLayout fails the cast with a ClassCastException.
         */
        fun inflate(inflater: LayoutInflater): ActivityInfoWebviewBinding =
            ActivityInfoWebviewBinding(inflater.inflate(R.layout.activity_info_webview, null, false) as ConstraintLayout)
    }
}
