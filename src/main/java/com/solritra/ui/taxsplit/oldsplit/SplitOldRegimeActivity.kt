/*
 * Shows the server's tax split for one regime. onCreate inflates the binding, builds the form over
 * it, gets the view model and starts the split request. CallbackDispatcher kind 11 handles the
 * result while the activity is started. form() and viewModel() expose the form and view model, and
 * updateSummary redraws the composite boxes after layout.
 */
package com.solritra.ui.taxsplit.oldsplit

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import api.Result
import app.adsettings.BillingActivity
import app.ads.AdManager
import app.binding.TaxSplitBinding
import app.dispatch.CallbackDispatcher
import app.settings.SettingsRowClickListener
import app.taxcalc.TaxResult
import com.solritra.ui.taxsplit.SplitViewModel

/**
 * The old-regime tax split: the server's breakdown of the active profile's tax, one box per row
 * (filled by CallbackDispatcher kind 11), with a screenshot share and an interstitial ad.
 */
class SplitOldRegimeActivity : BillingActivity() {

    lateinit var binding: TaxSplitBinding
    var taxData: TaxResult? = null

    private lateinit var splitForm: SplitOldForm
    private lateinit var splitViewModel: SplitViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TaxSplitBinding.inflate(layoutInflater)
        setContentView(binding.rootLayout)
        splitForm = SplitOldForm(binding)

        splitViewModel = ViewModelProvider(this)[SplitViewModel::class.java]
        // The ad manager is created only when needsPurchase() is true, so it stays unset for users
        // who need no purchase.
        if (needsPurchase()) {
            splitViewModel.adManager = AdManager(this)
        }

        binding.backButton.setOnClickListener { cancelWithResult() }
        binding.shareButton.setOnClickListener(SettingsRowClickListener(this, 1))

        showLoadingDialog()
        // Without a REGIME_TYPE extra the request asks for old_regime, and the observer is bound
        // to this activity's lifecycle.
        splitViewModel.requestSplit(intent.getStringExtra("REGIME_TYPE") ?: "old_regime")
            .observe(this) { result: Result -> CallbackDispatcher(this, 11).invoke(result) }
    }

    override fun onResume() {
        super.onResume()
        logFirebaseEvent("SPLIT_OLD_REGIME_SCREEN")
    }

    fun form(): SplitOldForm = splitForm

    fun viewModel(): SplitViewModel = splitViewModel

    /** Draws the segment bars of the boxes made of other rows, each part filled to its amount. */
    fun updateSummary() {
        // Posting to the root defers the drawing until after the pending layout pass, so the
        // segments are sized from measured boxes.
        binding.rootLayout.post {
            splitForm.compositeBoxes.forEach { it.showFullSegments() }
        }
    }
}
