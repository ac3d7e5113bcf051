/*
 * Drives the home screen. onCreate finds the views once and wires each tap to small listener
 * objects that call back into the activity with a numeric code; the screen is filled once the tax
 * data has loaded. loadHomeData is the single refresh path: it rebuilds the drawer menu, the tab
 * total and both coin boxes from AppState, and onResume and the purchase hook call it again. The
 * coin boxes compare old and new regime tax, with coinStacks scaling each amount to four stacks of
 * up to seven coins against the larger tax and drawing the cheaper side's saving as ghost coins.
 */
package com.solritra.ui.home

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adformat.AdFormat
import app.adsettings.BillingActivity
import app.home.CoinBoxLayoutListener
import app.home.CoinBoxOffsetListener
import app.home.DrawerStateListener
import app.home.HomeClickListener
import app.home.HomeDataCoroutine
import app.home.HomeFadeRunnable
import app.home.HomeMenuAction
import app.home.HomeViewModel
import app.home.SplitRegimeClickListener
import app.home.adapter.HomeHost
import app.home.adapter.HomeItemAdapter
import app.taxcalc.FinancialYear
import app.ui.util.PriceFormatter
import com.google.android.material.appbar.AppBarLayout
import com.solritra.R
import com.solritra.core.AppContext
import com.solritra.ui.appWidgets.AppTextView
import com.solritra.ui.appWidgets.appCoinWidget.HomeCoinBox
import com.solritra.ui.appWidgets.custom.ToolBarLayout
import com.solritra.ui.registration.RegistrationActivity
import data.CoinBoxData
import host.MenuHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLog
import model.CoinColor
import model.CoinSide
import state.AppState
import tasks.DeferredAction

/**
 * The main screen: the old/new regime coin boxes, the income/exemption tabs with their total and
 * pie rows, the toolbar (financial year, profile) and the drawer menu.
 */
class HomeActivity : BillingActivity(), HomeHost, MenuHost {

    companion object {
        const val DEFAULT_COUNT = 0

        // Coins a box can show: four stacks of seven.
        private const val STACK_COUNT = 4
        /**
         * Seven coins per stack gives a box 28 slots in all, and coinStacks scales every amount to
         * that capacity.
         */
        private const val COINS_PER_STACK = 7
    }

    lateinit var viewModel: HomeViewModel
    lateinit var drawerLayout: DrawerLayout
    lateinit var toolbarLayout: ToolBarLayout
    lateinit var leftCoinBox: HomeCoinBox
    lateinit var rightCoinBox: HomeCoinBox
    /**
     * Both branches of updateCoinBoxes draw this widget blank in the centre position and never
     * give it an amount.
     */
    lateinit var referenceCoinWidget: HomeCoinBox
    lateinit var avatarCircularBG: View
    lateinit var rotationAnimation: Animation
    @JvmField var homePageAdapter: HomeItemAdapter? = null
    var coinBoxFixedWidth = 0
    var pendingFinancialYear: FinancialYear? = null
    var openedFromAdFree = false
    var skipPremiumPopup = false

    /** The go-ad-free flow the drawer starts: product details first, then the purchase sheet. */
    val adFreeTask = MutableLiveData<DeferredAction?>()

    private lateinit var appBarLayout: AppBarLayout
    private lateinit var homeList: RecyclerView
    private lateinit var menuList: RecyclerView
    private lateinit var tabIncome: AppTextView
    private lateinit var tabExemptions: AppTextView
    private lateinit var totalTitle: AppTextView
    private lateinit var totalAmount: AppTextView
    private lateinit var drawerUserName: AppTextView
    /**
     * This is the list given to menuAdapter. setupRecyclerViews clears and refills this same
     * instance, so the adapter never needs a new list.
     */
    private val menuRows = ArrayList<Any>()
    private var menuAdapter: HomeItemAdapter? = null
    /**
     * The first onResume follows onCreate, whose tax-data load already fills the screen, so only
     * later resumes reload.
     */
    private var firstResume = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // The provider scopes the view model to this activity, so it outlives a configuration
        // change and keeps its list and menu items.
        viewModel = ViewModelProvider(this)[HomeViewModel::class.java]

        // Every lookup uses !!, so a missing id fails here in onCreate rather than on first use.
        drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)!!
        toolbarLayout = findViewById<ToolBarLayout>(R.id.home_toolbar)!!
        appBarLayout = findViewById<AppBarLayout>(R.id.app_bar)!!
        leftCoinBox = findViewById<HomeCoinBox>(R.id.left_coin_box)!!
        rightCoinBox = findViewById<HomeCoinBox>(R.id.right_coin_box)!!
        referenceCoinWidget = findViewById<HomeCoinBox>(R.id.reference_coin_widget)!!
        homeList = findViewById<RecyclerView>(R.id.rv_home)!!
        menuList = findViewById<RecyclerView>(R.id.rv_menu)!!
        tabIncome = findViewById<AppTextView>(R.id.tab_income)!!
        tabExemptions = findViewById<AppTextView>(R.id.tab_exemptions)!!
        totalTitle = findViewById<AppTextView>(R.id.total_title)!!
        totalAmount = findViewById<AppTextView>(R.id.total_amount)!!
        drawerUserName = findViewById<AppTextView>(R.id.drawer_user_name)!!
        avatarCircularBG = findViewById<View>(R.id.avatar_circular_bg)!!

        // One full turn around the avatar's centre every 2.5 s, while the drawer is open.
        rotationAnimation = RotateAnimation(
            0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 2500
            repeatCount = Animation.INFINITE
        }

        // The three toolbar controls share one handler class, and the number tells it which
        // control fired.
        toolbarLayout.onLeftClicked = HomeMenuAction(this, 0)
        toolbarLayout.onProfileNameTapped = HomeMenuAction(this, 1)
        toolbarLayout.onRightClicked = HomeMenuAction(this, 2)

        appBarLayout.addOnOffsetChangedListener(CoinBoxOffsetListener(this))
        // Runs after every global layout pass of the view tree, so the listener sees the box once
        // it has been measured.
        leftCoinBox.viewTreeObserver.addOnGlobalLayoutListener(CoinBoxLayoutListener(this))
        // 0 is the left (old regime) box and 1 is the right (new regime) box, matching the sides
        // that updateCoinBoxes fills.
        leftCoinBox.setOnClickListener(SplitRegimeClickListener(this, 0))
        rightCoinBox.setOnClickListener(SplitRegimeClickListener(this, 1))

        findViewById<View>(R.id.drawer_settings)!!.setOnClickListener(HomeClickListener(this, 0))
        // The total row and the start button both pass 4, so they lead to the same action.
        findViewById<View>(R.id.total_layout)!!.setOnClickListener(HomeClickListener(this, 4))
        findViewById<View>(R.id.home_search)!!.setOnClickListener(HomeClickListener(this, 1))
        tabIncome.setOnClickListener(HomeClickListener(this, 2))
        tabExemptions.setOnClickListener(HomeClickListener(this, 3))
        findViewById<View>(R.id.btn_start)!!.setOnClickListener(HomeClickListener(this, 4))

        drawerLayout.addDrawerListener(DrawerStateListener(this, 0))

        // The flow starts at the product-details step held by the base class.
        @Suppress("UNCHECKED_CAST")
        adFreeTask.value = fetchProductDetails as DeferredAction?

        viewModel.setUpAdUtils(this, AdFormat.BANNER)

        homeList.layoutManager = LinearLayoutManager(this)
        // Both lists use HomeItemAdapter, and the third argument (0 here, 1 for the menu) tells
        // the two uses apart. This one reads viewModel.listItems directly, so refreshing that list
        // and notifying is enough.
        homePageAdapter = HomeItemAdapter(viewModel.listItems, this, 0)
        homeList.adapter = homePageAdapter

        menuList.layoutManager = LinearLayoutManager(this)
        menuAdapter = HomeItemAdapter(menuRows, this, 1)
        menuList.adapter = menuAdapter
        // Called after both adapters exist, so its notifyDataSetChanged reaches the menu adapter
        // rather than a null one.
        setupRecyclerViews()

        // The config (with the in-app products) and the active profile's tax data of the year come
        // from the server first; then the pin check loads the home data (and checks the purchase)
        // when no pin has to be set.
        loadTaxData { CoroutineScope(Dispatchers.IO).launch(block = HomeDataCoroutine(this, 0)) }
    }

    override fun onResume() {
        super.onResume()
        // The split screens disable the boxes while they open.
        leftCoinBox.isEnabled = true
        rightCoinBox.isEnabled = true
        // The first resume is skipped because onCreate's load fills the screen then; a second load
        // would redraw it twice.
        if (!firstResume) {
            loadHomeData()
        }
        firstResume = false
    }

    fun getAppContext(): AppContext? = app

    /** The purchase check has answered: the drawer's ad-free/premium row and the list's ad row follow it. */
    override fun onPurchaseSuccessHook() = runOnUiThread { loadHomeData() }

    /** Rebuilds the list, toolbar, totals and coin boxes from the current year's stored data. */
    fun loadHomeData() {
        viewModel.loadProfile(AppState.config)
        toolbarLayout.setupToolBarForHomePage(AppState.currentFinancialYear?.name)
        updateTitleAndAmount(false)
        homePageAdapter?.notifyDataSetChanged()
        setupRecyclerViews()
        updateCoinBoxes()
        // The list is hidden here and faded back in by a runnable posted to run after this frame;
        // at its end, fadeView sets alpha back to 1.
        homeList.alpha = 0f
        homeList.post(HomeFadeRunnable(this, homeList, 1))
    }

    /** The end of a fade-in: the view stays fully shown. */
    fun fadeView(view: View) {
        view.alpha = 1f
    }

    /** Shows the active tab and its total; [animate] fades the total in. */
    fun updateTitleAndAmount(animate: Boolean) {
        // True selects the Income tab and its total; false selects the Exemptions tab.
        val usePrimary = viewModel.usePrimary
        val selected = ContextCompat.getColor(this, R.color.black)
        val unselected = ContextCompat.getColor(this, R.color.fair_black_50)
        tabIncome.setTextColor(if (usePrimary) selected else unselected)
        tabExemptions.setTextColor(if (usePrimary) unselected else selected)

        val profile = AppState.currentTaxProfile()
        val total = if (usePrimary) profile?.getIncomeTotal() else profile?.getExemptionTotal()
        totalTitle.text = getString(if (usePrimary) R.string.home_total_income else R.string.home_total_exemptions)
        totalAmount.text = PriceFormatter.formatWithPrefix(total ?: 0L, false)
        if (animate) {
            totalAmount.alpha = 0f
            totalAmount.post(HomeFadeRunnable(this, totalAmount, 1))
        }
    }

    /** Refills the drawer menu (the register row only for guests) and the drawer header. */
    fun setupRecyclerViews() {
        viewModel.populateMenu(AppState.user.isUser())
        menuRows.clear()
        menuRows.addAll(viewModel.menuItems)
        menuAdapter?.notifyDataSetChanged()
        // A null user name sets empty text, so a previous user's name does not remain.
        drawerUserName.text = AppState.user.name ?: ""
    }

    /** Closes the drawer shortly after a menu row has opened its screen. */
    fun scheduleDelayedUpdate() {
        // Runs 500 ms later, and only if the activity still exists and the drawer is still open;
        // false closes it without the slide animation.
        Handler(Looper.getMainLooper()).postDelayed({
            if (!isDestroyed && drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START, false)
            }
        }, 500)
    }

    fun openRegistration() {
        startActivity(
            Intent(this, RegistrationActivity::class.java)
                .putExtra("intent_from_home", true)
        )
    }

    fun logApiStatuses() {
        AppLog.info("INAPP_TAG", "apiStatus ${AppState.apiStatus} purchaseStatus ${app?.purchaseStatus}")
    }

    /** Runs [task] once billing is connected (connecting first when needed). */
    fun startTask(task: DeferredAction?, onConnected: DeferredAction?) {
        showLoadingDialog()
        // Each DeferredAction is wrapped as a lambda that runs it and returns Unit, the form
        // runWhenBillingReady takes; a null action stays null.
        runWhenBillingReady(
            task?.let { run -> { run(); Unit } },
            onConnected?.let { run -> { run(); Unit } }
        )
    }

    /**
     * Old regime on the left, new on the right: the cheaper one green with its saving, the dearer
     * one red. Both stay blank without an income.
     */
    private fun updateCoinBoxes() {
        val profile = AppState.currentTaxProfile()
        val income = profile?.getIncomeTotal() ?: 0L
        // With no profile, or with income of zero or below, all three boxes are blanked and the
        // comparison is skipped, so no tax is shown without an income.
        if (profile == null || income <= 0L) {
            leftCoinBox.updateCoinBox(CoinColor.BLANK, CoinSide.LEFT)
            rightCoinBox.updateCoinBox(CoinColor.BLANK, CoinSide.RIGHT)
            referenceCoinWidget.updateCoinBox(CoinColor.BLANK, CoinSide.CENTER)
            return
        }
        val oldTax = profile.taxPayable
        val newTax = profile.taxPayableNew
        // Example: old 120000 and new 90000 give a max of 120000 and a saving of 30000. The new
        // box turns green with 30000, and the old box turns red with 0.
        val maxTax = maxOf(oldTax, newTax)
        val saving = kotlin.math.abs(oldTax - newTax)
        // A box that no longer saves drops an earlier figure's label; a saving shows it again.
        for (box in listOf(leftCoinBox, rightCoinBox)) box.savingsTextView.visibility = View.INVISIBLE
        // Equal taxes make both boxes green, and the saving passed to each is 0.
        val oldColor = if (oldTax <= newTax) CoinColor.GREEN else CoinColor.RED
        val newColor = if (newTax <= oldTax) CoinColor.GREEN else CoinColor.RED
        leftCoinBox.updateCoinBox(
            oldColor, CoinSide.LEFT,
            CoinBoxData(oldTax, coinStacks(oldTax, maxTax, oldColor == CoinColor.GREEN)),
            if (oldColor == CoinColor.GREEN) saving else 0L
        )
        rightCoinBox.updateCoinBox(
            newColor, CoinSide.RIGHT,
            CoinBoxData(newTax, coinStacks(newTax, maxTax, newColor == CoinColor.GREEN)),
            if (newColor == CoinColor.GREEN) saving else 0L
        )
        referenceCoinWidget.updateCoinBox(CoinColor.BLANK, CoinSide.CENTER)
    }

    /**
     * Coins for [amount] out of [maxAmount] over the four stacks, as (ghost coins, coins) per
     * stack; with [showSaving] the gap to [maxAmount] is shown as ghost coins.
     */
    private fun coinStacks(amount: Long, maxAmount: Long, showSaving: Boolean): ArrayList<CoinBoxData<Int, Int>> {
        // 4 × 7 = 28. Trace: coinStacks(90000, 120000, true) gives coins ceil(21) = 21 and ghosts
        // 7, so the stacks are (0,7), (0,7), (0,7), (7,0). The 120000 side gets 28 coins in four
        // (0,7) stacks.
        val capacity = STACK_COUNT * COINS_PER_STACK
        // Rounding up means any positive share shows at least one coin: 1000 of 120000 gives 0.23,
        // which becomes 1. A zero maxAmount (both taxes 0) gives no coins instead of a division by
        // zero; both boxes are then green and ghosts fill all 28 slots.
        var coins = if (maxAmount > 0) Math.ceil(amount * capacity.toDouble() / maxAmount).toInt() else 0
        var ghosts = if (showSaving) capacity - coins else 0
        val stacks = ArrayList<CoinBoxData<Int, Int>>()
        for (i in 0 until STACK_COUNT) {
            // Real coins fill the stacks from the first one, and ghosts take only the room the
            // coins left, so no stack holds more than seven in total.
            val top = minOf(COINS_PER_STACK, coins)
            val bottom = minOf(COINS_PER_STACK - top, ghosts)
            coins -= top
            ghosts -= bottom
            stacks.add(CoinBoxData(bottom, top))
        }
        return stacks
    }
}
