/*
 * Shows the new-regime tax split. onCreate builds the views, wraps them in SplitNewForm, asks
 * SplitViewModel for the breakdown and hands each Result to CallbackDispatcher. form() and
 * viewModel() let that dispatcher reach the private form and view model, and updateSummary draws
 * the composite boxes once the values are in.
 */
package com.solritra.ui.taxsplit.newsplit

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import api.Result
import app.adsettings.BillingActivity
import app.ads.AdManager
import app.binding.TaxSplitViews
import app.dispatch.CallbackDispatcher
import app.taxcalc.TaxResult
import com.solritra.ui.taxsplit.SplitViewModel

/**
 * The new-regime tax split: the server's breakdown of the active profile's tax, one box per row
 * (filled by CallbackDispatcher kind 9), with a screenshot share and an interstitial ad.
 */
class SplitNewRegimeActivity : BillingActivity() {

    lateinit var binding: TaxSplitViews
    var taxData: TaxResult? = null

    private lateinit var splitForm: SplitNewForm
    private lateinit var splitViewModel: SplitViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TaxSplitViews.inflate(layoutInflater)
        setContentView(binding.rootLayout)
        splitForm = SplitNewForm(binding)

        splitViewModel = ViewModelProvider(this)[SplitViewModel::class.java]
        // Only non-buyers get an AdManager, so anything that reads it from the view model must
        // expect null.
        if (needsPurchase()) {
            splitViewModel.adManager = AdManager(this)
        }

        binding.backButton.setOnClickListener { cancelWithResult() }
        // The share button is hidden while the screenshot is taken.
        binding.shareButton.setOnClickListener {
            binding.shareButton.visibility = View.INVISIBLE
            takeScreenshotAndShare(window.decorView)
            binding.shareButton.visibility = View.VISIBLE
        }

        showLoadingDialog()
        // The caller picks the regime through REGIME_TYPE. Without it, "new_regime" is requested
        // and sent to the server as "new".
        splitViewModel.requestSplit(intent.getStringExtra("REGIME_TYPE") ?: "new_regime")
            .observe(this) { result: Result -> CallbackDispatcher(this, 9).invoke(result) }
    }

    override fun onResume() {
        super.onResume()
        logFirebaseEvent("SPLIT_NEW_REGIME_SCREEN")
    }

    fun form(): SplitNewForm = splitForm

    fun viewModel(): SplitViewModel = splitViewModel

    /** Draws the segment bars of the boxes made of other rows, each part filled to its amount. */
    fun updateSummary() {
        // Posted to the root's queue so it runs after the pending layout, when the boxes have been
        // measured.
        binding.rootLayout.post {
            splitForm.compositeBoxes.forEach { it.showFullSegments() }
        }
    }
}
