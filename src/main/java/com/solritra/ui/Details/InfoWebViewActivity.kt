/*
 * Shows a titled screen whose body is a WebView filled from the launching intent, either with an
 * inline HTML string or by opening a URL. onCreate reads all four extras first, then sets up the
 * toolbar and the WebView. The web client is attached before any load starts, so it sees the first
 * page load. onResume logs a screen-view event on every return to the foreground.
 */
package com.solritra.ui.Details

import app.adsettings.BillingActivity
import app.adsettings.InfoWebViewClient
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import com.solritra.ui.appWidgets.custom.ToolBarLayout
import databinding.ActivityInfoWebviewBinding
import state.ScreenName
import java.nio.charset.StandardCharsets

class InfoWebViewActivity : BillingActivity() {

    private lateinit var binding: ActivityInfoWebviewBinding

    private lateinit var toolbarLayout: ToolBarLayout
    private lateinit var infoWebView: WebView
    private lateinit var webProgress: ProgressBar

    private var withCloseButton: Boolean = false
    private var title: String? = ""
    private var htmlType: Boolean = true
    private var content: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInfoWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        toolbarLayout = binding.toolbarLayout
        infoWebView = binding.infoWebView
        webProgress = binding.webProgress

        // Null only when the intent carries no extras at all; a missing key gives the empty
        // default.
        title = intent?.extras?.getString("intent_webview_title", "")
        // If HtmlType == true, content is Html content.
        // If HtmlType == false, content is uri
        content = intent?.extras?.getString("intent_webview_content", "")
        // An absent flag means the toolbar gets no close button.
        withCloseButton = intent
            .getBooleanExtra("intent_webview_is_with_close_button", false)
        // An absent flag falls back to true, so content sent without it is rendered as HTML markup
        // rather than opened as a link.
        htmlType = intent
            .getBooleanExtra("intent_webview_is_html_type", true)

        toolbarLayout.addTitleToolBar(title, withCloseButton)
        toolbarLayout.onLeftClicked = { finish() }

        // Shown before loading starts; with null or empty content no load is started below.
        webProgress.visibility = View.VISIBLE
        infoWebView.settings.javaScriptEnabled = true
        infoWebView.settings.domStorageEnabled = true
        infoWebView.settings.displayZoomControls = false

        infoWebView.webViewClient = InfoWebViewClient(webProgress, 3)
        if (!content.isNullOrEmpty()) {
            if (htmlType) {
                // With a null base URL, relative paths in the markup have no base to resolve
                // against.
                infoWebView.loadDataWithBaseURL(
                    null, content!!,
                    "text/html", StandardCharsets.UTF_8.toString(), null
                )
            } else {
                infoWebView.loadUrl(content!!)
            }
        }
    }

    override fun onDestroy() {
        title = ""
        content = ""
        super.onDestroy()
    }

    /**
     * Runs on every return to the foreground, so one visit can log the event more than once.
     */
    override fun onResume() {
        super.onResume()
        logFirebaseEvent(ScreenName.WEBVIEW_SCREEN.name)
    }

    companion object{
        const val DEFAULT_FLAG = 0
    }
}
