/*
 * Shows the income or exemption tax components as one RecyclerView list and expands a single
 * component so its child rows appear. Component data flows from AppState.items into
 * treeViewModel.items, then loadItems turns it into treeViewModel.nodes. The adapter is built on
 * that same nodes list, so every in-place change made there must be followed by a notify call.
 * Three exits share AppState.apiStatus. cancelWithResult asks for confirmation while the status is
 * NOT_SENT. finishAfterSync writes the scratchpad snapshot from onCreate back and marks the data
 * COMPLETED, and closeKeyboardAndExit sends the edited amounts to the server before leaving.
 */
package com.solritra.ui.Details

import app.details.DetailsAdapter
import app.details.DetailsCallback
import app.ui.binding.DetailItemType
import app.ui.binding.TimeEntryHolder
import app.insets.InsetsListener
import app.ui.binding.ComponentItem
import app.tree.TreeViewModel
import rows.ItemInsertHelper
import app.adsettings.BillingActivity
import app.ui.DetailHeaderData
import jalrinia.AppContextHolder
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.solritra.R
import com.solritra.ui.appWidgets.AppImageView
import com.solritra.ui.appWidgets.AppTextView
import com.solritra.ui.hra.RentDeductionActivity
import databinding.ActivityDetailsBinding
import app.adformat.AdFormat
import state.ApiStatus
import state.AppState
import state.LabelKey
import app.taxcalc.ConfigNode
import listeners.NavClickListener
import java.util.HashMap
import java.lang.ref.WeakReference
import androidx.lifecycle.MutableLiveData
import api.ApiClient
import api.Result
import app.api.profile.ParseCallback
import app.api.profile.ResultCallback
import com.google.gson.JsonParser
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import wrappers.ConsumerWrapper

class DetailsActivity : BillingActivity(), DetailsCallback {

    lateinit var binding: ActivityDetailsBinding
    lateinit var detailsRecyclerView: RecyclerView
    lateinit var toolbarLayout: ConstraintLayout
    lateinit var backButton: AppImageView
    lateinit var leftNavButton: AppTextView
    lateinit var rightNavButton: AppTextView
    lateinit var titleTextView: AppTextView
    lateinit var fabSearch: FloatingActionButton

    /**
     * Created only in onCreate. Every use goes through ?., so calls made before then skip the
     * notify step.
     */
    var adapter: DetailsAdapter? = null
    lateinit var treeViewModel: TreeViewModel

    /**
     * Holds the map the profile returned at onCreate, or an empty map when there is no profile.
     * saveAndComplete hands it back to the profile with setScratchpadMap.
     */
    lateinit var scratchpadBackup: HashMap<String, Long>

    companion object {
        const val DEFAULT_INDEX = 0

        // Static entry point that only forwards to the instance method of the same name.
        fun finishAfterSync(activity: DetailsActivity) {
            activity.finishAfterSync()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        detailsRecyclerView = binding.viewPagerPending

        val toolbarBinding = binding.includeToolbar
        toolbarLayout = toolbarBinding.toolbarLayout
        backButton = toolbarBinding.ivBack
        leftNavButton = toolbarBinding.btnLeft
        rightNavButton = toolbarBinding.btnRight
        titleTextView = toolbarBinding.tvTitle

        val profile = AppState.currentTaxProfile()
        scratchpadBackup = profile?.getScratchpadMap() ?: HashMap()

        treeViewModel = ViewModelProvider(this)[TreeViewModel::class.java]
        treeViewModel.items = AppState.items
        // The !! requires the launching intent to carry extras. An intent with none throws here,
        // before any view is set up.
        treeViewModel.isIncomeTab = intent.extras!!.getBoolean("intent_is_first_tab", false)
        treeViewModel.setUpAdUtils(this, AdFormat.BANNER)

        // Found with findViewById rather than through the binding. It starts hidden so that only
        // the tab branch below decides whether it is visible.
        fabSearch = findViewById(R.id.fabSearch)!!
        fabSearch.visibility = View.GONE

        showBackButtonOnly()

        // Title, toolbar colour and search button depend on the tab
        if (treeViewModel.isIncomeTab) {
            // Falls back from the configured label to the string resource via AppContextHolder,
            // then to an empty title when neither is available.
            titleTextView.text = AppState.config?.getLogoLabel(LabelKey.INCOME_SCREEN)
                ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.income_deductions)
                ?: ""
            toolbarLayout.setBackgroundColor(getColor(R.color.appYellow))
            fabSearch.visibility = View.GONE
        } else {
            titleTextView.text = AppState.config?.getLogoLabel(LabelKey.EXEMPTION_SCREEN)
                ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.exemption_title)
                ?: ""
            toolbarLayout.setBackgroundColor(getColor(R.color.appGreen))
            fabSearch.visibility = View.VISIBLE
        }

        // All four controls share one listener type and differ only by the index passed to it.
        leftNavButton.setOnClickListener(NavClickListener(this, 0))
        rightNavButton.setOnClickListener(NavClickListener(this, 1))
        backButton.setOnClickListener(NavClickListener(this, 2))
        fabSearch.setOnClickListener(NavClickListener(this, 3))

        // performClick runs the fab's listener at once, as if the user had tapped it.
        if (intent.getBooleanExtra("intent_is_via_search", false)) {
            fabSearch.performClick()
        }

        val systemBarColor = if (treeViewModel.isIncomeTab) {
            AppContextHolder.contextRef?.get()?.let { ContextCompat.getColor(it, R.color.statusBarIncome) }
        } else {
            AppContextHolder.contextRef?.get()?.let { ContextCompat.getColor(it, R.color.statusBarExemption) }
        }
        // When AppContextHolder holds no context, the colour is null and no insets listener is
        // installed.
        systemBarColor?.let {
            ViewCompat.setOnApplyWindowInsetsListener(toolbarLayout, InsetsListener(it, 10))
        }

        detailsRecyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter gets treeViewModel.nodes itself, not a copy made here, so loadItems and
        // clearSelection edit what it displays.
        adapter = DetailsAdapter(treeViewModel.nodes, this)
        detailsRecyclerView.adapter = adapter
        adapter?.notifyDataSetChanged()

        val intentSlug = intent.getStringExtra("intent_current_component_slug")
        loadItems(intentSlug)

        // Both screens start only after loadItems has built the list, so the list is already in
        // place beneath them.
        if (intentSlug != null && intentSlug == "exemptions_hra") {
            openHraCalculator()
        } else if (intentSlug != null && intentSlug == "exemptions_rent_paid") {
            startActivity(Intent(this, RentDeductionActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        logFirebaseEvent("DETAILS_SCREEN")

        // Only an unsent state brings back the left and right buttons. In any other state the
        // visibility stays as it was left.
        if (AppState.apiStatus === ApiStatus.NOT_SENT) {
            showNavButtons()
        }

        if (needsPurchase()) {
            runWhenBillingReady(errorCallback, null)
        }

        adapter?.notifyDataSetChanged()
    }

    override fun onPurchaseSuccessHook() {
        runOnUiThread { fabSearch.visibility = View.GONE }
    }

    /**
     * While the data is unsent, the user must confirm first. Confirming runs finishAfterSync,
     * which writes the scratchpad back before leaving.
     */
    override fun cancelWithResult() {
        if (AppState.apiStatus === ApiStatus.NOT_SENT) {
            showResetConfirmation {
                finishAfterSync()
            }
            return
        }
        super.cancelWithResult()
    }

    /**
     * Collapses the current root by removing each of its children from nodes. Each
     * notifyItemRemoved uses the index looked up just before that removal, so it stays correct as
     * rows shift. Example: nodes [A, a1, a2, B] with root A removes a1 at 1, then a2, now also at
     * 1. Children that are not in nodes are skipped. Afterwards the root row is rebound and the
     * root reference is cleared, even when it was already null.
     */
    fun clearSelection() {
        val root = treeViewModel.root
        if (root != null) {
            for (node in root.items) {
                val nodeIndex = treeViewModel.nodes.indexOf(node)
                if (nodeIndex >= 0) {
                    treeViewModel.nodes.remove(node)
                    adapter?.notifyItemRemoved(nodeIndex)
                }
            }
            root.items.clear()
            root.isExpanded = false

            val rootIndex = treeViewModel.nodes.indexOf(root)
            rootIndex.let {
                if (it >= 0) {
                    adapter?.notifyItemChanged(it)
                }
            }
        }
        treeViewModel.root = null
    }

    fun showNavButtons() {
        leftNavButton.visibility = View.VISIBLE
        rightNavButton.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the toolbar layout from shifting while the buttons
        // swap.
        backButton.visibility = View.INVISIBLE
    }

    fun showBackButtonOnly() {
        leftNavButton.visibility = View.INVISIBLE
        rightNavButton.visibility = View.INVISIBLE
        backButton.visibility = View.VISIBLE
    }

    /**
     * Always shows the nav buttons. When a node is given, it looks for the first ComponentItem
     * wrapping it and returns if none matches. findViewHolderForAdapterPosition gives null for a
     * row that is not laid out, so only an on-screen row is rebound.
     */
    fun focusSection(node: ConfigNode?) {
        showNavButtons()

        if (node != null) {
            var pos = -1
            for (i in treeViewModel.nodes.indices) {
                val item = treeViewModel.nodes[i]
                if (item is ComponentItem && item.component == node) {
                    pos = treeViewModel.nodes.indexOf(item)
                    break
                }
            }
            if (pos < 0) return

            val holder = detailsRecyclerView.findViewHolderForAdapterPosition(pos)
            if (holder is TimeEntryHolder) {
                holder.bindEntry(true)
            }
        }
    }

    /**
     * The URL is the configured base URL, the current financial year id and the slug, joined by
     * slashes.
     */
    fun openComponentUrl(slug: String) {
        val url = "${AppState.config?.baseUrl}/${AppState.currentFinancialYear?.id}/$slug"
        showInfoPopup(url)
    }

    /**
     * Rebuilds nodes from scratch and resets root and selectedIndex first, so repeated calls (for
     * example from searchLauncher) never pile up rows. Each component must be non-null because of
     * the !!.
     */
    fun loadItems(currentComponentSlug: String?) {
        val components = treeViewModel.items
        val adapterItems = treeViewModel.nodes
        adapterItems.clear()
        treeViewModel.root = null
        treeViewModel.selectedIndex = DEFAULT_INDEX

        components?.let {
            for (component in it) {
                run {
                    if (component!!.children.isNotEmpty()) {
                        // Components with children get PARENT_ONLY and childless ones get
                        // PARENT_WITH_CHILD, with the type names used as they stand.
                        val currentItem = ComponentItem(
                            DetailItemType.PARENT_ONLY,
                            component,
                            treeViewModel.isIncomeTab
                        )

                        adapterItems.add(currentItem)

                        // Expand only when it's the target
                        if (currentComponentSlug != null &&
                            (currentComponentSlug == component.slug ||
                                    component.children.any { currentComponentSlug == it.slug })
                        ) {

                            currentItem.isExpanded = true
                            treeViewModel.root = currentItem

                            // The pair holds an insert position and child rows. They are inserted
                            // only when the position is above zero and the list is non-empty.
                            // Example: nodes [A] with result (1, [c1, c2]) becomes [A, c1, c2].
                            val result = treeViewModel.buildChildren(currentItem)
                            if (result.first > 0 && result.second.isNotEmpty()) {
                                adapterItems.addAll(result.first, result.second)
                            }
                        }
                    } else {
                        val currentItem = ComponentItem(
                            DetailItemType.PARENT_WITH_CHILD,
                            component,
                            treeViewModel.isIncomeTab
                        )
                        adapterItems.add(currentItem)
                        // A matching childless component is expanded and made root, but no child
                        // rows are built for it.
                        if (currentComponentSlug != null && currentComponentSlug == component.slug) {
                            currentItem.isExpanded = true
                            treeViewModel.root = currentItem
                        }
                    }
                }
            }
        }

        // Without a target, expand the fallback item
        if (treeViewModel.root == null && adapterItems.isNotEmpty()) {
            // When no root has been set, no child rows have been added either. Every entry is then
            // a ComponentItem, so the cast gives the first component.
            val fallbackItem = adapterItems.firstOrNull()
            val currentItem = fallbackItem as? ComponentItem
            if (currentItem != null) {
                currentItem.isExpanded = true
                treeViewModel.root = currentItem
            }

            val result = treeViewModel.buildChildren(treeViewModel.root)
            if (result.first > 0 && result.second.isNotEmpty()) {
                adapterItems.addAll(result.first, result.second)
            }
        }

        val state = treeViewModel.currentAppContext()
        // A missing context or a retryCount of 0 both mean no insert. Example: retryCount 3,
        // purchased, with a pendingFilter set, calls insertAt(nodes, 3). With retryCount 0,
        // nothing is inserted.
        val filterIndexToInsert = if (state != null) state.retryCount.takeIf { it != 0 } else null

        filterIndexToInsert?.takeIf {
            treeViewModel.currentAppContext()?.isPurchased() == true && treeViewModel.pendingFilter != null
        }?.let {
            ItemInsertHelper.insertAt(
                adapterItems,
                it
            )
        }

        // The header row always goes last, after any inserted entry.
        val header = DetailHeaderData()
        adapterItems.add(header)

        // Find the selected node
        treeViewModel.root?.let { root ->
            val rootIndex = adapterItems.indexOf(root)
            // The selection points at the root's row, or falls back to 0 when the root is not in
            // the list. With no root, it keeps the 0 set at the start.
            treeViewModel.selectedIndex = if (rootIndex >= 0) rootIndex else DEFAULT_INDEX
        }

        adapter?.notifyDataSetChanged()

        // Scroll to selected intermediate position
        scrollToPosition(treeViewModel.selectedIndex)
    }

    fun scrollToPosition(position: Int) {
        val itemCount = adapter?.items?.size ?: 0

        // Only positions below the adapter's item count are scrolled to. Example: with 5 items,
        // position 5 does nothing. SNAP_TO_START lines the target row up with the top of the list.
        // Any exception from scrolling is printed, not rethrown.
        if (itemCount > position) {
            try {
                val scroller: RecyclerView.SmoothScroller = object : LinearSmoothScroller(this) {
                    override fun getVerticalSnapPreference(): Int = SNAP_TO_START
                }
                scroller.targetPosition = position
                detailsRecyclerView.layoutManager?.startSmoothScroll(scroller)
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

    /**
     * Marking the status COMPLETED stops onResume from showing the nav buttons and lets
     * cancelWithResult skip its confirmation.
     */
    fun saveAndComplete() {
        hideKeyboard(toolbarLayout)

        val profile = AppState.currentTaxProfile()
        profile?.setScratchpadMap(scratchpadBackup)
        AppState.apiStatus = ApiStatus.COMPLETED
        adapter?.notifyDataSetChanged()
        showBackButtonOnly()
    }

    fun closeKeyboardAndExit() {
        hideKeyboard(toolbarLayout)
        val profile = AppState.currentTaxProfile()
        val config = AppState.config
        val profileId = profile?.profileId
        val fyId = profile?.financialYear?.id
        // Without config, a profile id or a year id, the screen is left through the base cancel
        // and nothing is sent.
        if (config == null || profileId == null || fyId == null) return super.cancelWithResult()
        // The edited amounts go to the server, whose answer (with the tax) becomes the profile's data.
        val params = JSONObject()
            .put("incomes", JSONObject().also { profile.writeItems(config.incomes, it) })
            .put("exemptions", JSONObject().also { profile.writeItems(config.exemptions, it) })
            .put("preserved", JSONObject(profile.getPreservedMap() as Map<*, *>))
        showLoadingDialog()
        val result = MutableLiveData<Result>()
        // The service takes a Gson JsonObject, so the org.json params are serialised and parsed
        // again. The request runs on the io scheduler and its callbacks run on the main thread.
        // The success and error consumers are both handed the same result LiveData.
        ApiClient.getService().saveTaxData(profileId, fyId, JsonParser.parseString(params.toString()).asJsonObject)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(MaybeCallbackObserver(ConsumerWrapper(ParseCallback(params, result, profile, WeakReference<Any>(this), fyId), 34),
                ConsumerWrapper(ResultCallback(4, result), 35), Functions.EMPTY_ACTION))
        // Observed with this activity as lifecycle owner, so the outcome is delivered only while
        // it is started. On failure the dialog closes, the error is shown and the screen stays
        // open.
        result.observe(this) {
            dismissDialog()
            if (it.isSuccess) {
                AppState.apiStatus = ApiStatus.COMPLETED
                super.cancelWithResult()
            } else {
                showApiError(it.error, false)
            }
        }
    }

    /**
     * Calls super directly, which skips this class's confirmation in cancelWithResult.
     */
    fun finishAfterSync() {
        saveAndComplete()
        super.cancelWithResult()
    }

    /**
     * Registered as a property initializer so it runs before onCreate, since the result API needs
     * registration before the activity starts. The list is rebuilt around the component chosen in
     * the search; without a choice the fallback item is expanded.
     */
    val searchLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> loadItems(result.data?.getStringExtra("intent_current_component_slug")) }

    /** The HRA row's label opens the HRA calculator. */
    fun onHeaderClick() {
        openHraCalculator()
    }
}
