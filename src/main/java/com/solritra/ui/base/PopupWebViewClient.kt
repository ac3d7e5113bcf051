package com.solritra.ui.base

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

class PopupWebViewClient ( private val progressBar: ProgressBar ) : WebViewClient() {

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
