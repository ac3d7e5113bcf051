/*
 * Shows a screen that works out the house rent allowance exemption from values held in the current
 * tax profile's scratchpad: basic pay, HRA received and rent paid. onCreate binds the views,
 * snapshots the profile's scratchpad and preserved maps, wires the rent watcher and frequency
 * toggle, and then calls refreshContent. refreshContent derives ten percent of basic and the
 * city-dependent share of basic, fills the rent box for the chosen frequency, and ends in
 * updateAmounts. updateAmounts picks the smallest of the three limits, highlights its row and
 * writes the result back under "exemptions_hra". Leaving with pending changes asks for
 * confirmation, and discarding restores both snapshots.
 */
package com.solritra.ui.hra

import toolbar.ToolbarBinding

import app.actions.ActionRunner

import app.adsettings.BillingActivity

import viewmodel.HraViewModel

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.github.angads25.toggle.widget.LabeledSwitch
import com.solritra.R
import com.solritra.ui.appWidgets.AppEditText
import com.solritra.ui.appWidgets.AppImageView
import com.solritra.ui.appWidgets.AppTextView

import app.ui.util.PriceFormatter
import com.solritra.databinding.CalculateHraBinding
import app.taxcalc.ConfigNode
import state.AppState
import state.LabelKey
import app.taxcalc.RentFrequency
import model.CityType
import app.ui.binding.FrequencyToggleListener
import app.dispatch.InputWatcher
import jalrinia.AppContextHolder
import listeners.NavClickListener
import listeners.InfoIconSpan

import java.util.HashMap

import kotlin.math.ceil

/**
 * Keeps the computed limits in fields so updateAmounts can rerun on its own against the latest
 * stored rent without recomputing the basic-pay shares.
 */
class CalculateHraActivity: BillingActivity() {
    lateinit var toolbarLayout: ToolbarBinding
    lateinit var backButton: AppImageView
    lateinit var leftNavButton: AppTextView
    lateinit var rightNavButton: AppTextView
    lateinit var titleTextView: AppTextView
    lateinit var viewModel: HraViewModel
    var hraRecord: ConfigNode? = null
    var basicRecord: ConfigNode? = null
    /**
     * True only while setRentAmount replaces the text, so any code that runs during that change
     * can tell it apart from typing.
     */
    var updatingRent = false
    /**
     * The last value passed to setRentAmount, which may be the stored rent divided by 12 rather
     * than the stored figure.
     */
    @JvmField var rentAmount = 0L
    var da10Amount = 0L
    /**
     * Half of basic for a metro residence, otherwise two fifths, rounded up; set only by
     * refreshContent.
     */
    var daAmount = 0L
    var hraReceivedAmount = 0L
    /**
     * Rent paid minus ten percent of basic; it may be negative, and updateAmounts then shows it in
     * parentheses.
     */
    var rentMinusDa = 0L
    /**
     * Snapshot of the profile's scratchpad taken when the screen opens; discardChanges writes it
     * back.
     */
    lateinit var scratchpadBackup: HashMap<String, Long>
    lateinit var preservedBackup: HashMap<String, Long>
    /**
     * cancelWithResult checks this flag to decide whether to ask before leaving, and
     * discardChanges clears it.
     */
    var hasPendingChanges = false
    lateinit var binding: CalculateHraBinding
    lateinit var topDescTextView: AppTextView
    lateinit var totalAmountTextView: AppTextView
    lateinit var basicDASmallTextView: AppTextView
    lateinit var da10PerAmountTextView: AppTextView
    lateinit var daAmountTextView: AppTextView
    lateinit var dividerView: View
    lateinit var eligibleHRATextView: AppTextView
    lateinit var eligibleTextview: AppTextView
    lateinit var hraAmountTextView: AppTextView
    lateinit var hraApplicableLayout: ConstraintLayout
    lateinit var hraFrequencyToggle: LabeledSwitch
    lateinit var hraReceived1TextView: AppTextView
    lateinit var hraReceivedAmountTextView: AppTextView
    lateinit var hraReceivedLayout: ConstraintLayout
    lateinit var hraReceivedTextView: AppTextView
    lateinit var hraSelectedLayout: ConstraintLayout
    lateinit var hraTextView: AppTextView
    lateinit var metroBasicDALayout: ConstraintLayout
    lateinit var metroBasicDATextView: AppTextView
    lateinit var metroBasicSelectedLayout: ConstraintLayout
    lateinit var negativeAmountTextView: AppTextView
    lateinit var rentAmountTextView: AppTextView
    lateinit var rentDALayout: LinearLayout
    lateinit var rentDASelectedLayout: ConstraintLayout
    lateinit var rentInputEditText: AppEditText
    lateinit var rentPaidSmallTextView: AppTextView
    lateinit var rentPaidTextView: AppTextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CalculateHraBinding.inflate(layoutInflater)
        setContentView(binding.root)
        BillingActivity.applyInsets(binding.toolbar.root)
        basicDASmallTextView = binding.basicDASmallTextView
        da10PerAmountTextView = binding.da10PerAmountTextView
        daAmountTextView = binding.daAmountTextView
        dividerView = binding.dividerView
        eligibleHRATextView = binding.eligibleHRATextView
        eligibleTextview = binding.eligibleTextview
        hraAmountTextView = binding.hraAmountTextView
        hraApplicableLayout = binding.hraApplicableLayout
        hraFrequencyToggle = binding.hraFrequencyToggle
        hraReceived1TextView = binding.hraReceived1TextView
        hraReceivedAmountTextView = binding.hraReceivedAmountTextView
        hraReceivedLayout = binding.hraReceivedLayout
        hraReceivedTextView = binding.hraReceivedTextView
        hraSelectedLayout = binding.hraSelectedLayout
        hraTextView = binding.hraTextView
        metroBasicDALayout = binding.metroBasicDALayout
        metroBasicDATextView = binding.metroBasicDATextView
        metroBasicSelectedLayout = binding.metroBasicSelectedLayout
        negativeAmountTextView = binding.negativeAmountTextView
        rentAmountTextView = binding.rentAmountTextView
        rentDALayout = binding.rentDALayout
        rentDASelectedLayout = binding.rentDASelectedLayout
        rentInputEditText = binding.rentInputEditText
        rentPaidSmallTextView = binding.rentPaidSmallTextView
        rentPaidTextView = binding.rentPaidTextView
        toolbarLayout = binding.toolbar
        topDescTextView = binding.topDescTextView
        totalAmountTextView = binding.totalAmountTextView
        backButton = toolbarLayout.backButton
        leftNavButton = toolbarLayout.leftNavButton
        rightNavButton = toolbarLayout.rightNavButton
        titleTextView = toolbarLayout.titleTextView
        // Both snapshots are taken before any listener is attached, so they hold the values from
        // before this screen made edits; with no active profile they are empty maps.
        val profileForScratchpad = AppState.currentTaxProfile()
        scratchpadBackup = if (profileForScratchpad != null) profileForScratchpad.getScratchpadMap() else HashMap()
        val profileForPreserved = AppState.currentTaxProfile()
        preservedBackup = if (profileForPreserved != null) profileForPreserved.getPreservedMap() else HashMap()
        viewModel = ViewModelProvider(
            this.viewModelStore,
            this.defaultViewModelProviderFactory
        ).get(HraViewModel::class.java)
        showBackButtonOnly()
        toolbarLayout.root.setBackgroundResource(R.color.rent_deduction_header_bg)
        titleTextView.setText(AppState.config?.getLogoLabel(LabelKey.HRA_SCREEN_TITLE)
            ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.hra_screen_title) ?: "")
        leftNavButton.setOnClickListener(NavClickListener(this, 0))
        rightNavButton.setOnClickListener(NavClickListener(this, 1))
        backButton.setOnClickListener(NavClickListener(this, 2))
        // These records can be null when config is absent, and the later scratchpad lookups are
        // then made with a null slug.
        hraRecord = AppState.config?.findNode(viewModel.hraSlug)
        basicRecord = AppState.config?.findNode(viewModel.basicSlug)
        // The watcher is attached before refreshContent, so the first programmatic fill from
        // setRentAmount already reaches it, with updatingRent set.
        rentInputEditText.addTextChangedListener(InputWatcher(this, 1))
        hraFrequencyToggle.setOnToggledListener(FrequencyToggleListener(this, 12))
        refreshContent()
    }
    fun showExemptionNotice(msgLabel: String) {
        // Every item with this slug and info turned on applies the span, so duplicate items apply
        // it more than once; with no items, nothing is added.
        AppState.items?.forEach { node ->
            if (node.slug == "exemptions_hra" && node.infoEnabled) {
                applyClickableSpan(topDescTextView, msgLabel, InfoIconSpan(this, 0))
            }
        }
    }
    fun updateAmounts() {
        // The rent is read back from the scratchpad rather than from the edit box, so the
        // breakdown reflects whatever was last stored.
        val rentPaid = AppState.currentTaxProfile()?.getScratchpadValue("rent_paid")
        rentAmountTextView.setText(PriceFormatter.formatWithPrefix(rentPaid, false))
        // A missing rent gives 0 here, not minus ten percent of basic.
        rentMinusDa = if (rentPaid != null) rentPaid - da10Amount else 0L
        // For example, a rent of 5000 against 12000 for ten percent of basic gives -7000: it is
        // shown as the bracketed figure, and the total shows 0.
        if (rentMinusDa < 0L) {
            negativeAmountTextView.setVisibility(View.VISIBLE)
            negativeAmountTextView.text = TextUtils.concat("(",
                PriceFormatter.formatWithPrefix(rentMinusDa, false), ")")
            totalAmountTextView.setText(PriceFormatter.formatWithPrefix(0L, false))
        } else {
            negativeAmountTextView.setVisibility(View.GONE)
            totalAmountTextView.setText(PriceFormatter.formatWithPrefix(rentMinusDa, false))
        }
        // All three rows are reset to the plain state first, so exactly one row ends up marked by
        // the when below.
        rentDALayout.setBackgroundResource(R.drawable.dashed)
        metroBasicDALayout.setBackgroundResource(R.drawable.dashed)
        hraReceivedLayout.setBackgroundResource(R.drawable.dashed)
        rentDASelectedLayout.setVisibility(View.GONE)
        metroBasicSelectedLayout.setVisibility(View.GONE)
        hraSelectedLayout.setVisibility(View.GONE)
        // The exemption is the least of rent minus 10% of basic, the share of basic and the HRA received
        val lowestAmount = when {
            // Ties go to the earlier branch: rent minus DA 40000, share of basic 40000 and HRA
            // 60000 mark the rent row.
            rentMinusDa <= daAmount && rentMinusDa <= hraReceivedAmount -> {
                rentDALayout.setBackgroundResource(R.drawable.minus)
                rentDASelectedLayout.setVisibility(View.VISIBLE)
                rentMinusDa
            }
            daAmount <= hraReceivedAmount && daAmount <= rentMinusDa -> {
                metroBasicDALayout.setBackgroundResource(R.drawable.minus)
                metroBasicSelectedLayout.setVisibility(View.VISIBLE)
                daAmount
            }
            else -> {
                hraReceivedLayout.setBackgroundResource(R.drawable.minus)
                hraSelectedLayout.setVisibility(View.VISIBLE)
                hraReceivedAmount
            }
        }
        // This is negative only when a negative value won the comparison, such as a rent below ten
        // percent of basic; the stored exemption is then floored at 0.
        if (lowestAmount < 0) {
            hraAmountTextView.setText(PriceFormatter.formatWithPrefix(0L, false))
            AppState.currentTaxProfile()?.putScratchpadValue(0L, "exemptions_hra")
        } else {
            hraAmountTextView.setText(PriceFormatter.formatWithPrefix(lowestAmount, false))
            AppState.currentTaxProfile()?.putScratchpadValue(lowestAmount, "exemptions_hra")
        }
    }
    fun setRentAmount(amount: Long) {
        rentAmount = amount
        updatingRent = true
        val formatted = PriceFormatter.formatNumber(amount)
        // Replaces the whole current text in place; if the editable is null, nothing is written,
        // but the flag is still reset.
        rentInputEditText.text?.replace(0, rentInputEditText.text?.length ?: 0, formatted)
        // Moves the cursor to the end of the newly written number.
        rentInputEditText.setSelection(rentInputEditText.text?.length ?: 0)
        updatingRent = false
    }
    override fun onResume() {
        super.onResume()
        // Logged on every resume, not only on first creation.
        logFirebaseEvent("CALCULATE_HRA_SCREEN")
    }

    fun refreshContent() {
        topDescTextView.text = AppState.config?.getLogoLabel(LabelKey.HRA_TOP_DESC)
            ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.hra_top_desc) ?: ""
        hraTextView.text = AppState.config?.getLogoLabel(LabelKey.HRA_RECEIVED)
            ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.hra_received) ?: ""
        rentPaidTextView.text = AppState.config?.getLogoLabel(LabelKey.HOUSE_RENT_PAID)
            ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.house_rent_paid) ?: ""
        // The disabled path returns early, so no amounts are computed, updateAmounts is not called
        // and "exemptions_hra" is left unwritten.
        if (AppState.currentTaxProfile()?.isDisabled("exemptions_hra") == true) {
            val msg = AppState.config?.getLogoLabel(LabelKey.HRA_DISABLED_INFO)
                ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.hra_disabled_info) ?: ""
            topDescTextView.text = msg
            showExemptionNotice(msg)
            topDescTextView.setTextColor(
                AppContextHolder.contextRef?.get()?.let { ContextCompat.getColor(it, R.color.accent_red) } ?: Color.RED
            )
            rentInputEditText.setEnabled(false)
            hraFrequencyToggle.setVisibility(View.INVISIBLE)
            dividerView.setVisibility(View.GONE)
            hraApplicableLayout.setVisibility(View.GONE)
            return
        }
        val topDesc = AppState.config?.getLogoLabel(LabelKey.HRA_TOP_DESC)
            ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.hra_top_desc) ?: ""
        showExemptionNotice(topDesc)
        // HRA received comes from the scratchpad entry under the HRA record's slug, and defaults
        // to 0 when either is missing.
        hraReceivedAmount = AppState.currentTaxProfile()?.getScratchpadValue(hraRecord?.slug) ?: 0L
        hraReceived1TextView.setText(PriceFormatter.formatWithPrefix(hraReceivedAmount, true))
        val frequencies = AppState.config?.frequencies
        // Rent frequency defaults to monthly only when the frequency map exists and lacks the key;
        // with no map, nothing is written and the check below treats any value other than yearly
        // as monthly.
        if (frequencies != null && frequencies.containsKey("rent_paid").not()) {
            AppState.config?.putFrequency("rent_paid", RentFrequency.MONTHLY)
        }
        val storedRentPaid = AppState.currentTaxProfile()?.getScratchpadValue("rent_paid")
        if (AppState.config?.getFrequency("rent_paid") == RentFrequency.YEARLY) {
            hraFrequencyToggle.setOn(true)
            setRentAmount(storedRentPaid ?: 0L)
        } else {
            hraFrequencyToggle.setOn(false)
            // Monthly mode shows the stored rent divided by 12, rounded up: a stored 100000
            // becomes 8333.33 and is shown as 8334.
            setRentAmount(ceil((AppState.currentTaxProfile()?.getScratchpadValue("rent_paid") ?: 0L).toDouble() / 12).toLong())
        }
        // These zeros are placeholders; updateAmounts at the end of this method overwrites all
        // three.
        rentAmountTextView.setText(PriceFormatter.formatWithPrefix(0L, false))
        totalAmountTextView.setText(PriceFormatter.formatWithPrefix(0L, false))
        hraAmountTextView.setText(PriceFormatter.formatWithPrefix(0L, false))
        eligibleTextview.setText(
            AppState.config?.getLogoLabel(LabelKey.ELIGIBLE_HRA)
                ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.eligible_hra) ?: ""
        )
        eligibleHRATextView.setText(
            AppState.config?.getLogoLabel(LabelKey.HRA_INFO)
                ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.hra_info) ?: ""
        )
        rentPaidSmallTextView.setText(AppState.config?.getLogoLabel(LabelKey.HRA_RENT_PAID)
            ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.hra_rent_paid) ?: "")
        basicDASmallTextView.setText(AppState.config?.getLogoLabel(LabelKey.HRA_10_PERCENT_DA)
            ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.hra_10_percent_da) ?: "")
        val basicAmount = AppState.currentTaxProfile()?.getScratchpadValue(basicRecord?.slug)
        // Rounded up, so a basic of 123455 gives 12345.5 and then 12346; a missing basic gives 0.
        da10Amount = ceil(if (basicAmount != null) basicAmount.toDouble() / 10 else 0.0).toLong()
        da10PerAmountTextView.text = PriceFormatter.formatWithPrefix(da10Amount, false)
        if (AppState.user.profileData.residenceType == CityType.METRO) {
            metroBasicDATextView.setText(AppState.config?.getLogoLabel(LabelKey.HRA_50_PERCENT_DA)
                ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.hra_50_percent_da) ?: "")
            // For example, a basic of 100000 gives 50000 here, against 40000 on the non-metro
            // branch.
            daAmount = ceil(basicAmount?.let { it.toDouble() / 2 } ?: 0.0).toLong()
            daAmountTextView.text = PriceFormatter.formatWithPrefix(daAmount, false)
        } else {
            metroBasicDATextView.setText(AppState.config?.getLogoLabel(LabelKey.HRA_40_PERCENT_DA)
                ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.hra_40_percent_da) ?: "")
            daAmount = ceil(basicAmount?.let { it.toDouble() * 2 / 5 } ?: 0.0).toLong()
            daAmountTextView.text = PriceFormatter.formatWithPrefix(daAmount, false)
        }
        hraReceivedTextView.text = AppState.config?.getLogoLabel(LabelKey.HRA_ACTUAL_RECEIVED)
            ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.hra_actual_received) ?: ""
        hraReceivedAmountTextView.text = PriceFormatter.formatWithPrefix(hraReceivedAmount, false)
        // Runs last, so the comparison uses the da10Amount, daAmount and hraReceivedAmount just
        // set above.
        updateAmounts()
    }

    fun showBackButtonOnly() {
        leftNavButton.setVisibility(View.INVISIBLE)
        rightNavButton.setVisibility(View.INVISIBLE)
        backButton.setVisibility(View.VISIBLE)
    }

    /**
     * With pending changes, leaving is deferred to the confirmation handler; otherwise the
     * cancelled result is set before the inherited handling runs.
     */
    override fun cancelWithResult() {
        if (hasPendingChanges) {
            showResetConfirmation(ActionRunner(this, 6)::invoke)
        } else {
            setResult(RESULT_CANCELED)
            super.cancelWithResult()
        }
    }

    /**
     * Lets the companion reach the inherited cancelWithResult directly, bypassing the override
     * above and its pending-changes prompt.
     */
    private fun callSuperCancelWithResult() {
        super.cancelWithResult()
    }

    /**
     * Discards all changes made on the screen.
     *
     * This involves:
     * - Hiding the keyboard
     * - Restoring the backed-up values in the active profile
     * - Clearing the pending changes flag
     * - Refreshing the screen content
     * - Showing only the back button
     */
    fun discardChanges() {
        hideKeyboard(toolbarLayout.root)
        // Writes the snapshots from onCreate back into whichever profile is active now; with no
        // active profile, nothing is restored.
        AppState.currentTaxProfile()?.setScratchpadMap(scratchpadBackup)
        AppState.currentTaxProfile()?.setPreservedMap(preservedBackup)
        hasPendingChanges = false
        // Rebuilds every label and amount from the restored maps, so the screen and the stored
        // exemption match the reverted data.
        refreshContent()
        showBackButtonOnly()
    }

    /**
     * Any touch anywhere first hides the keyboard and drops focus, then is dispatched as usual.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (currentFocus != null) {
            val inputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
            currentFocus?.clearFocus()
        }
        return super.dispatchTouchEvent(ev)
    }

    companion object {
        /**
         * Equal to 0, the same value as the platform's RESULT_CANCELED.
         */
        @JvmField
        val resultCancelled = 0

        @JvmStatic
        fun cancelChanges(activity: CalculateHraActivity) {
            activity.discardChanges()
            activity.setResult(resultCancelled)
            activity.callSuperCancelWithResult()
        }
    }
}
