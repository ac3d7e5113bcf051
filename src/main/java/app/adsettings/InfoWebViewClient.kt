/*
 * Keeps link navigation inside one WebView and hides a loading bar when a page has loaded; the
 * caller supplies the bar already visible.
 */
package app.adsettings

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

class InfoWebViewClient ( private val progressBar: ProgressBar ) : WebViewClient() {

    constructor(progressBar: ProgressBar, kind: Int) : this(progressBar)

    /**
     * Runs for every finished load, including pages reached by links; setting GONE on an already
     * hidden bar changes nothing.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // The bar is hidden after the first page finishes and is never shown again for later
        // loads.
        progressBar.visibility = View.GONE
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        url?.let { view?.loadUrl(it) }
        // Links open inside this same WebView instead of an external app. A null URL does nothing.
        return true
    }

}
