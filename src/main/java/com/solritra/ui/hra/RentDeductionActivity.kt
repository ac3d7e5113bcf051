/*
 * Shows a rent-based deduction worked out from the current tax profile, and writes the result back
 * to the profile. onCreate looks up and binds every view, takes a snapshot of the profile's
 * scratchpad and preserved maps, wires the toolbar and input listeners, then calls bindTexts.
 * bindTexts fills the labels, works out the 10% and 25% income shares, and loads the saved rent
 * into the input in the unit the frequency toggle shows. It ends by calling updateAmounts, which
 * picks the lowest candidate, marks its row and stores it under exemptions_rent_paid.
 * restoreBackups puts the snapshots back and runs bindTexts again, and cancelWithResult decides
 * between a confirmation and a plain cancel.
 */
package com.solritra.ui.hra

import app.actions.ActionRunner
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import jalrinia.AppContextHolder
import app.adsettings.BillingActivity
import state.AppState
import state.LabelKey
import app.taxcalc.RentFrequency
import app.ui.binding.FrequencyToggleListener
import com.github.angads25.toggle.widget.LabeledSwitch
import com.solritra.R
import com.solritra.ui.appWidgets.AppEditText
import com.solritra.ui.appWidgets.AppImageView
import com.solritra.ui.appWidgets.AppTextView
import androidx.core.content.ContextCompat as ColorCompat
import app.binding.TransferFormBinding
import app.dispatch.InputWatcher
import app.ui.util.PriceFormatter
import listeners.InfoIconSpan
import listeners.NavClickListener
import toolbar.ToolbarBinding
import viewbinder.ViewBinder as ViewFinder

/**
 * Every derived amount lives in a field, so bindTexts can compute the shares once and
 * updateAmounts can reuse them on each later call.
 */
class RentDeductionActivity : BillingActivity() {

    /**
     * Assigned once in onCreate after all view lookups succeed; every view field below is copied
     * from it.
     */
    lateinit var binding: TransferFormBinding

    /**
     * Taken from the profile's totalSlabIncome in bindTexts, and 0 when there is no current tax
     * profile.
     */
    var applicableIncome: Long = 0

    lateinit var applIncomeTextView: AppTextView
    lateinit var applicableTextView: AppTextView
    lateinit var topDescTextView: AppTextView
    lateinit var rentFrequencyToggle: LabeledSwitch

    lateinit var deductionLayout: ConstraintLayout
    lateinit var firstSelectedLayout: ConstraintLayout
    lateinit var secondSelectedLayout: ConstraintLayout
    lateinit var thirdSelectedLayout: ConstraintLayout

    lateinit var rentInputEditText: AppEditText
    lateinit var rentPaidTextView: AppTextView
    lateinit var rentPaidSmallTextView: AppTextView
    lateinit var rentAmountTextView: AppTextView
    lateinit var negativeAmountTextView: AppTextView
    lateinit var totalAmountTextView: AppTextView
    lateinit var eligibleTextview: AppTextView
    lateinit var eligibleAmountTextView: AppTextView

    lateinit var incomeHeadTextView: AppTextView
    lateinit var incomeAmountTextView: AppTextView
    lateinit var income25PerTextView: AppTextView
    lateinit var income25AmountTextView: AppTextView
    lateinit var monthAmountHeadTextView: AppTextView
    lateinit var monthAmountTextView: AppTextView

    lateinit var rentPaidLayout: LinearLayout

    lateinit var income25PerLayout: ConstraintLayout
    lateinit var monthAmountLayout: ConstraintLayout

    lateinit var lowestTextView: AppTextView

    lateinit var dividerView: View

    lateinit var toolbarLayout: ToolbarBinding
    lateinit var backButton: AppImageView
    lateinit var leftNavButton: AppTextView
    lateinit var rightNavButton: AppTextView
    lateinit var titleTextView: AppTextView

    /**
     * Fixed cap for the third candidate. updateAmounts compares it directly with the share and the
     * 25% figure, and monthAmountTextView displays it.
     */
    val monthlyLimit: Long = 60000

    /**
     * Rent minus tenPercentIncome. It can be negative, in which case the breakdown shows it in
     * parentheses and the stored deduction is 0.
     */
    var rentAboveIncomeShare: Long = 0
    /**
     * ceil(applicableIncome / 10), computed in bindTexts; for example an income of 500001 gives
     * 50001.
     */
    var tenPercentIncome: Long = 0
    /**
     * ceil(applicableIncome / 4), computed in bindTexts; for example an income of 500001 gives
     * 125001.
     */
    var quarterIncome: Long = 0

    /**
     * True only while setRentInput rewrites the field, so the text change raised by that rewrite
     * happens with the flag set.
     */
    var isUpdatingRentInput: Boolean = false
    /**
     * Last number setRentInput put in the field: the stored figure in yearly mode, or its ceiling
     * divided by 12 in monthly mode.
     */
    var rentInputValue: Long = 0

    /**
     * Snapshots taken in onCreate, before this screen changes anything; restoreBackups writes them
     * back. Each is an empty map when there is no tax profile.
     */
    lateinit var scratchpadBackup: HashMap<String, Long>
    lateinit var preservedBackup: HashMap<String, Long>

    /**
     * Decides whether cancelWithResult asks for confirmation; restoreBackups clears it.
     */
    var hasUnsavedChanges: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent; setContentView attaches it only after every lookup below has
        // succeeded.
        val rootView = layoutInflater.inflate(R.layout.activity_rent_deduction, null, false)

        // Every view of the layout must be present; missingId holds the one being looked up
        var missingId = R.id.applicable_income_layout
        // Each lookup leaves the block with null on the first miss, so missingId still holds the
        // failing id. Some views are only checked for presence and are not kept in the binding.
        val inflatedBinding = run {
            if (ViewFinder.findChildViewById<ConstraintLayout>(rootView, missingId) == null) return@run null
            missingId = R.id.appl_income_text_view
            val applIncome = ViewFinder.findChildViewById<AppTextView>(rootView, missingId) ?: return@run null
            missingId = R.id.applicable_text_view
            val applicable = ViewFinder.findChildViewById<AppTextView>(rootView, missingId) ?: return@run null
            missingId = R.id.deduction_layout
            val deduction = ViewFinder.findChildViewById<ConstraintLayout>(rootView, missingId) ?: return@run null
            missingId = R.id.divider_view
            val divider = ViewFinder.findChildViewById<View>(rootView, missingId) ?: return@run null
            missingId = R.id.eligible_amount_text_view
            val eligibleAmount = ViewFinder.findChildViewById<AppTextView>(rootView, missingId) ?: return@run null
            missingId = R.id.eligible_layout
            if (ViewFinder.findChildViewById<ConstraintLayout>(rootView, missingId) == null) return@run null
            missingId = R.id.eligible_divider
            val eligibleDivider = ViewFinder.findChildViewById<View>(rootView, missingId) ?: return@run null
            missingId = R.id.eligible_textview
            val eligibleText = ViewFinder.findChildViewById<AppTextView>(rootView, missingId) ?: return@run null
            missingId = R.id.equal_image_view
            if (ViewFinder.findChildViewById<AppImageView>(rootView, missingId) == null) return@run null
            missingId = R.id.first_selected_image_view
            if (ViewFinder.findChildViewById<AppImageView>(rootView, missingId) == null) return@run null
            missingId = R.id.first_selected_layout
            val firstSelected = ViewFinder.findChildViewById<ConstraintLayout>(rootView, missingId) ?: return@run null
            missingId = R.id.first_selected_view
            val firstSelectedView = ViewFinder.findChildViewById<View>(rootView, missingId) ?: return@run null
            missingId = R.id.guideline
            if (ViewFinder.findChildViewById<Guideline>(rootView, missingId) == null) return@run null
            missingId = R.id.income_25_amount_text_view
            val quarterAmount = ViewFinder.findChildViewById<AppTextView>(rootView, missingId) ?: return@run null
            missingId = R.id.income_25_per_layout
            val quarterLayout = ViewFinder.findChildViewById<ConstraintLayout>(rootView, missingId) ?: return@run null
            missingId = R.id.income_25_per_text_view
            val quarterText = ViewFinder.findChildViewById<AppTextView>(rootView, missingId) ?: return@run null
            missingId = R.id.income_amount_text_view
            val tenPercentAmount = ViewFinder.findChildViewById<AppTextView>(rootView, missingId) ?: return@run null
            missingId = R.id.income_head_text_view
            val tenPercentHead = ViewFinder.findChildViewById<AppTextView>(rootView, missingId) ?: return@run null
            missingId = R.id.income_layout
            if (ViewFinder.findChildViewById<ConstraintLayout>(rootView, missingId) == null) return@run null
            missingId = R.id.lowest_text_view
            val lowest = ViewFinder.findChildViewById<AppTextView>(rootView, missingId) ?: return@run null
            missingId = R.id.minus_image_view
            if (ViewFinder.findChildViewById<AppImageView>(rootView, missingId) == null) return@run null
            missingId = R.id.month_amount_head_text_view
            val monthHead = ViewFinder.findChildViewById<AppTextView>(rootView, missingId) ?: return@run null
            missingId = R.id.month_amount_layout
            val monthLayout = ViewFinder.findChildViewById<ConstraintLayout>(rootView, missingId) ?: return@run null
            missingId = R.id.month_amount_text_view
            val monthAmount = ViewFinder.findChildViewById<AppTextView>(rootView, missingId) ?: return@run null
            missingId = R.id.negative_amount_text_view
            val negativeAmount = ViewFinder.findChildViewById<AppTextView>(rootView, missingId) ?: return@run null
            missingId = R.id.rent_amount_text_view
            val rentAmount = ViewFinder.findChildViewById<AppTextView>(rootView, missingId) ?: return@run null
            missingId = R.id.rent_frequency_toggle
            val frequencyToggle = ViewFinder.findChildViewById<LabeledSwitch>(rootView, missingId) ?: return@run null
            missingId = R.id.rent_input_edit_text
            val rentInput = ViewFinder.findChildViewById<AppEditText>(rootView, missingId) ?: return@run null
            missingId = R.id.rent_input_layout
            if (ViewFinder.findChildViewById<ConstraintLayout>(rootView, missingId) == null) return@run null
            missingId = R.id.rent_paid_layout
            val rentPaidRow = ViewFinder.findChildViewById<LinearLayout>(rootView, missingId) ?: return@run null
            missingId = R.id.rent_paid_small_text_view
            val rentPaidSmall = ViewFinder.findChildViewById<AppTextView>(rootView, missingId) ?: return@run null
            missingId = R.id.rent_paid_text_view
            val rentPaidText = ViewFinder.findChildViewById<AppTextView>(rootView, missingId) ?: return@run null
            missingId = R.id.second_selected_image_view
            if (ViewFinder.findChildViewById<AppImageView>(rootView, missingId) == null) return@run null
            missingId = R.id.second_selected_layout
            val secondSelected = ViewFinder.findChildViewById<ConstraintLayout>(rootView, missingId) ?: return@run null
            missingId = R.id.second_selected_view
            val secondSelectedView = ViewFinder.findChildViewById<View>(rootView, missingId) ?: return@run null
            missingId = R.id.third_selected_image_view
            if (ViewFinder.findChildViewById<AppImageView>(rootView, missingId) == null) return@run null
            missingId = R.id.third_selected_layout
            val thirdSelected = ViewFinder.findChildViewById<ConstraintLayout>(rootView, missingId) ?: return@run null
            missingId = R.id.third_selected_view
            val thirdSelectedView = ViewFinder.findChildViewById<View>(rootView, missingId) ?: return@run null
            missingId = R.id.toolbar_layout
            val toolbarView = ViewFinder.findChildViewById<View>(rootView, missingId) ?: return@run null
            // The toolbar gets its own binding, wrapped around the found include view.
            val toolbar = ToolbarBinding.bind(toolbarView)
            missingId = R.id.top_desc_image_view
            if (ViewFinder.findChildViewById<AppImageView>(rootView, missingId) == null) return@run null
            missingId = R.id.top_desc_text_view
            val topDesc = ViewFinder.findChildViewById<AppTextView>(rootView, missingId) ?: return@run null
            missingId = R.id.total_layout
            if (ViewFinder.findChildViewById<ConstraintLayout>(rootView, missingId) == null) return@run null
            missingId = R.id.total_amount_text_view
            val totalAmount = ViewFinder.findChildViewById<AppTextView>(rootView, missingId) ?: return@run null
            TransferFormBinding(
                rootView as ConstraintLayout,
                applIncome, applicable, deduction, divider, eligibleAmount,
                eligibleDivider, eligibleText, firstSelected, firstSelectedView, quarterAmount,
                quarterLayout, quarterText, tenPercentAmount, tenPercentHead, lowest,
                monthHead, monthLayout, monthAmount, negativeAmount, rentAmount,
                frequencyToggle, rentInput, rentPaidRow, rentPaidSmall, rentPaidText,
                secondSelected, secondSelectedView, thirdSelected, thirdSelectedView, toolbar,
                topDesc, totalAmount
            )
        }
        // A missing view is fatal, and the exception message names the resource of missingId.
        if (inflatedBinding == null) {
            val resourceName = rootView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        binding = inflatedBinding
        setContentView(rootView)

        BillingActivity.applyInsets(binding.toolbarLayout.root)

        // Copies the binding's views into fields so the rest of the class reaches them directly.
        applIncomeTextView = binding.applIncomeTextView
        applicableTextView = binding.applicableTextView
        deductionLayout = binding.deductionLayout
        dividerView = binding.dividerView
        eligibleAmountTextView = binding.eligibleAmountTextView
        eligibleTextview = binding.eligibleTextview
        firstSelectedLayout = binding.firstSelectedLayout
        income25AmountTextView = binding.income25AmountTextView
        income25PerLayout = binding.income25PerLayout
        income25PerTextView = binding.income25PerTextView
        incomeAmountTextView = binding.incomeAmountTextView
        incomeHeadTextView = binding.incomeHeadTextView
        lowestTextView = binding.lowestTextView
        monthAmountHeadTextView = binding.monthAmountHeadTextView
        monthAmountLayout = binding.monthAmountLayout
        monthAmountTextView = binding.monthAmountTextView
        negativeAmountTextView = binding.negativeAmountTextView
        rentAmountTextView = binding.rentAmountTextView
        rentFrequencyToggle = binding.rentFrequencyToggle
        rentInputEditText = binding.rentInputEditText
        rentPaidLayout = binding.rentPaidLayout
        rentPaidSmallTextView = binding.rentPaidSmallTextView
        rentPaidTextView = binding.rentPaidTextView
        secondSelectedLayout = binding.secondSelectedLayout
        thirdSelectedLayout = binding.thirdSelectedLayout
        toolbarLayout = binding.toolbarLayout
        topDescTextView = binding.topDescTextView
        totalAmountTextView = binding.totalAmountTextView

        backButton = toolbarLayout.backButton
        leftNavButton = toolbarLayout.leftNavButton
        rightNavButton = toolbarLayout.rightNavButton
        titleTextView = toolbarLayout.titleTextView

        // Taken before showBackButtonOnly and bindTexts run, so the snapshots hold the profile's
        // values from when the screen opened.
        scratchpadBackup = AppState.currentTaxProfile()?.getScratchpadMap() ?: HashMap()
        preservedBackup = AppState.currentTaxProfile()?.getPreservedMap() ?: HashMap()

        showBackButtonOnly()
        toolbarLayout.root.setBackgroundResource(R.color.rent_deduction_header_bg)

        // Label pattern used throughout: the config label first, then the string resource through
        // the held context, then an empty string.
        titleTextView.text = AppState.config?.getLogoLabel(LabelKey.EIGHTYGG_SCREEN_TITLE)
            ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.rent_deduction_screen_title) ?: ""
        // Falls back to black when the held context reference is gone.
        titleTextView.setTextColor(
            AppContextHolder.contextRef?.get()
                ?.let { ColorCompat.getColor(it, R.color.text_primary_dark) }
                ?: Color.BLACK
        )

        leftNavButton.setOnClickListener(NavClickListener(this, 0))
        rightNavButton.setOnClickListener(NavClickListener(this, 1))
        backButton.setOnClickListener(NavClickListener(this, 2))

        rentInputEditText.addTextChangedListener(InputWatcher(this, 2))
        rentFrequencyToggle.setOnToggledListener(FrequencyToggleListener(this, 13))

        // Must run after every field above is assigned, because it reads them and ends in
        // updateAmounts.
        bindTexts()
    }

    /**
     * Pending changes lead to a reset confirmation with an ActionRunner callback. With none, the
     * screen closes with RESULT_CANCELED and leaves the profile as it is.
     */
    override fun cancelWithResult() {
        if (hasUnsavedChanges) {
            showResetConfirmation(ActionRunner(this, 7)::invoke)
        } else {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    fun showTopDescription(description: String) {
        // Scans every config item and applies the span once per match, so nothing happens when
        // items is null or no exemptions_rent_paid entry has info enabled.
        AppState.items?.forEach { configNode ->
            if (configNode.slug == "exemptions_rent_paid" && configNode.infoEnabled) {
                applyClickableSpan(topDescTextView, description, InfoIconSpan(this, 1))
            }
        }
    }

    fun showBackButtonOnly() {
        // INVISIBLE keeps the nav buttons' space in the toolbar layout, unlike GONE.
        leftNavButton.visibility = View.INVISIBLE
        rightNavButton.visibility = View.INVISIBLE
        backButton.visibility = View.VISIBLE
    }

    fun bindTexts() {
        // Set as plain text before the disabled check, so these labels appear in the disabled
        // state too.
        topDescTextView.text = AppState.config?.getLogoLabel(LabelKey.EIGHTYGG_TOP_DESC)
            ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.rent_top_desc) ?: ""

        applicableTextView.text = AppState.config?.getLogoLabel(LabelKey.EIGHTYGG_APPLICABLE_INCOME)
            ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.rent_applicable_income_label) ?: ""

        rentPaidTextView.text = AppState.config?.getLogoLabel(LabelKey.EIGHTYGG_RENT_PAID)
            ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.rent_paid_label) ?: ""

        val taxProfile = AppState.currentTaxProfile()
        // When the exemption is disabled, the method returns before income or amounts are
        // computed. updateAmounts never runs, so no exemptions_rent_paid value is written, and the
        // input and breakdown are hidden. A missing tax profile counts as enabled.
        if (taxProfile != null && taxProfile.isDisabled("exemptions_rent_paid")) {
            // The disabled state replaces the description with red text, turns off the input,
            // hides the toggle and removes the divider and breakdown.
            val disabledText = AppState.config?.getLogoLabel(LabelKey.EIGHTYGG_DISABLED_INFO)
                ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.rent_cannot_claim) ?: ""
            topDescTextView.text = disabledText
            showTopDescription(disabledText)
            topDescTextView.setTextColor(
                AppContextHolder.contextRef?.get()
                    ?.let { ColorCompat.getColor(it, R.color.accent_red) }
                    ?: Color.RED
            )

            rentInputEditText.isEnabled = false
            rentFrequencyToggle.visibility = View.INVISIBLE
            dividerView.visibility = View.GONE
            deductionLayout.visibility = View.GONE
            return
        }

        // Same label as the plain top description, now passed through showTopDescription so the
        // info span can be added.
        val descriptionText = AppState.config?.getLogoLabel(LabelKey.EIGHTYGG_TOP_DESC)
            ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.rent_top_desc) ?: ""
        showTopDescription(descriptionText)

        // Without a tax profile the income is 0, so both shares are 0. Any positive rent then goes
        // to the 25% branch with an eligible amount of 0.
        applicableIncome = AppState.currentTaxProfile()?.totalSlabIncome ?: 0

        // Defaults to monthly only when the frequencies map exists and has no rent_paid entry.
        // When the map is null nothing is written, and any frequency other than YEARLY takes the
        // monthly branch.
        val frequencies = AppState.config?.frequencies
        if (frequencies != null && !frequencies.containsKey("rent_paid")) {
            AppState.config?.putFrequency("rent_paid", RentFrequency.MONTHLY)
        }

        // The stored value is treated as a yearly figure. Yearly mode shows it as is, and monthly
        // mode shows ceil(value / 12), so 100000 shows as 8334. A missing value shows as 0.
        val rentSaved = AppState.currentTaxProfile()?.getScratchpadValue("rent_paid")
        if (AppState.config?.getFrequency("rent_paid") == RentFrequency.YEARLY) {
            rentFrequencyToggle.isOn = true
            setRentInput(rentSaved ?: 0)
        } else {
            rentFrequencyToggle.isOn = false
            val monthly = Math.ceil((AppState.currentTaxProfile()?.getScratchpadValue("rent_paid") ?: 0).toDouble() / 12)
            setRentInput(monthly.toLong())
        }

        applIncomeTextView.text = PriceFormatter.formatWithPrefix(applicableIncome, false)

        eligibleTextview.text = AppState.config?.getLogoLabel(LabelKey.EIGHTYGG_ELIGIBLE_DEDUCTION)
            ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.rent_eligible_deduction) ?: ""

        lowestTextView.text = AppState.config?.getLogoLabel(LabelKey.EIGHTYGG_INFO)
            ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.rent_info) ?: ""

        rentPaidSmallTextView.text = AppState.config?.getLogoLabel(LabelKey.EIGHTYGG_RENT_PAID)
            ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.rent_less_income_label) ?: ""

        incomeHeadTextView.text = AppState.config?.getLogoLabel(LabelKey.EIGHTYGG_10_PERCENT_INCOME)
            ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.rent_10_percent_income_label) ?: ""

        // Both shares must be set before updateAmounts runs at the end of this method, because it
        // reads them.
        tenPercentIncome = Math.ceil(applicableIncome.toDouble() / 10).toLong()
        incomeAmountTextView.text = PriceFormatter.formatWithPrefix(tenPercentIncome, false)

        income25PerTextView.text = AppState.config?.getLogoLabel(LabelKey.EIGHTYGG_25_PERCENT_INCOME)
            ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.rent_25_percent_income_label) ?: ""

        quarterIncome = Math.ceil(applicableIncome.toDouble() / 4).toLong()
        income25AmountTextView.text = PriceFormatter.formatWithPrefix(quarterIncome, false)

        monthAmountHeadTextView.text = AppState.config?.getLogoLabel(LabelKey.EIGHTYGG_5000_PER_MONTH)
            ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.rent_5000_per_month_label) ?: ""

        monthAmountTextView.text = PriceFormatter.formatWithPrefix(monthlyLimit, false)

        // Runs last so the deduction uses the shares and income computed above.
        updateAmounts()
    }

    /**
     * The maps are restored before bindTexts, so the input and amounts are rebuilt from the
     * snapshots. updateAmounts then writes exemptions_rent_paid into the restored scratchpad
     * again.
     */
    fun restoreBackups() {
        hideKeyboard(toolbarLayout.root)
        AppState.currentTaxProfile()?.setScratchpadMap(scratchpadBackup)
        AppState.currentTaxProfile()?.setPreservedMap(preservedBackup)
        hasUnsavedChanges = false
        bindTexts()
        showBackButtonOnly()
    }

    /**
     * Replaces the whole text and moves the cursor to the end. If the field's Editable is null,
     * the text is left as it was, but rentInputValue is still updated.
     */
    fun setRentInput(rentValue: Long) {
        rentInputValue = rentValue
        isUpdatingRentInput = true
        val formattedText = PriceFormatter.formatNumber(rentValue)
        rentInputEditText.text?.replace(0, rentInputEditText.text?.length ?: 0, formattedText)
        rentInputEditText.setSelection(rentInputEditText.text?.length ?: 0)
        isUpdatingRentInput = false
    }

    /**
     * Any touch hides the soft keyboard and clears focus, then dispatches normally, so the event
     * still reaches its view.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (currentFocus != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
            currentFocus?.clearFocus()
        }
        return super.dispatchTouchEvent(ev)
    }

    // The eligible deduction is the lowest of rent above 10% of income, 25% of income and the fixed limit
    fun updateAmounts() {
        // A null rent gives a share of 0, which then falls into the first branch whenever
        // quarterIncome is not negative.
        val rentPaid = AppState.currentTaxProfile()?.getScratchpadValue("rent_paid")
        rentAmountTextView.text = PriceFormatter.formatWithPrefix(rentPaid, false)

        // For example, rent 100000 with income 200000 gives tenPercentIncome 20000 and a share of
        // 80000.
        rentAboveIncomeShare = rentPaid?.minus(tenPercentIncome) ?: 0
        // The total shows 0 for a negative share, but the share itself stays negative for the
        // branch choice below.
        if (rentAboveIncomeShare < 0) {
            negativeAmountTextView.visibility = View.VISIBLE
            negativeAmountTextView.text = android.text.TextUtils.concat(
                "(",
                PriceFormatter.formatWithPrefix(rentAboveIncomeShare, false),
                ")"
            )
            totalAmountTextView.text = PriceFormatter.formatWithPrefix(0, false)
        } else {
            negativeAmountTextView.visibility = View.GONE
            totalAmountTextView.text = PriceFormatter.formatWithPrefix(rentAboveIncomeShare, false)
        }

        // Resets all three rows to dashed and hides every marker, so exactly one row ends up
        // marked by the branch below.
        rentPaidLayout.setBackgroundResource(R.drawable.dashed)
        income25PerLayout.setBackgroundResource(R.drawable.dashed)
        monthAmountLayout.setBackgroundResource(R.drawable.dashed)

        firstSelectedLayout.visibility = View.GONE
        secondSelectedLayout.visibility = View.GONE
        thirdSelectedLayout.visibility = View.GONE

        val value = rentAboveIncomeShare

        // The share is the lowest. For example, income 200000 gives quarterIncome 50000, and rent
        // 30000 gives a share and deduction of 10000. A negative share is stored as 0.
        if (value <= quarterIncome && value <= monthlyLimit) {
            if (value < 0) {
                eligibleAmountTextView.text = PriceFormatter.formatWithPrefix(0, false)
                AppState.currentTaxProfile()?.putScratchpadValue(0L, "exemptions_rent_paid")
            } else {
                eligibleAmountTextView.text = PriceFormatter.formatWithPrefix(value, false)
                AppState.currentTaxProfile()?.putScratchpadValue(rentAboveIncomeShare, "exemptions_rent_paid")
            }
            rentPaidLayout.setBackgroundResource(R.drawable.minus)
            firstSelectedLayout.visibility = View.VISIBLE
        } else if (quarterIncome <= value && quarterIncome <= monthlyLimit) {
            if (quarterIncome < 0) {
                eligibleAmountTextView.text = PriceFormatter.formatWithPrefix(0, false)
                AppState.currentTaxProfile()?.putScratchpadValue(0L, "exemptions_rent_paid")
            } else {
                eligibleAmountTextView.text = PriceFormatter.formatWithPrefix(quarterIncome, false)
                AppState.currentTaxProfile()?.putScratchpadValue(quarterIncome, "exemptions_rent_paid")
            }
            income25PerLayout.setBackgroundResource(R.drawable.minus)
            secondSelectedLayout.visibility = View.VISIBLE
        } else {
            if (monthlyLimit < 0) {
                eligibleAmountTextView.text = PriceFormatter.formatWithPrefix(0, false)
                AppState.currentTaxProfile()?.putScratchpadValue(0L, "exemptions_rent_paid")
            } else {
                eligibleAmountTextView.text = PriceFormatter.formatWithPrefix(monthlyLimit, false)
                AppState.currentTaxProfile()?.putScratchpadValue(monthlyLimit, "exemptions_rent_paid")
            }
            monthAmountLayout.setBackgroundResource(R.drawable.minus)
            thirdSelectedLayout.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, including returns from other screens, not only the first open.
        logFirebaseEvent("RENT_DEDUCTION_SCREEN")
    }

    companion object {
        const val ZERO_VALUE = 0
    }
}
