/*
 * Presents a searchable list built from the items held in AppState. onCreate copies those items
 * into the list view model, flattens them into its searchNodes list, and hands that list to
 * SearchAdapter. The adapter reports results back through this activity as its
 * SearchResultListener. Typing in the toolbar's search field goes through an InputWatcher tied to
 * this activity, and both the back and search-close actions end the screen.
 */
package com.solritra.ui.Details

import app.adsettings.BillingActivity
import android.os.Bundle
import android.text.TextWatcher
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solritra.ui.appWidgets.custom.ToolBarLayout
import app.details.SearchAdapter
import app.details.SearchResultListener
import app.dispatch.InputWatcher
import state.AppState
import state.ScreenName
import model.ItemKind
import app.tree.ListViewModel
import viewbinding.SearchBinding

class SearchActivity : BillingActivity(), SearchResultListener {

    private lateinit var binding: SearchBinding

    lateinit var toolbarLayout: ToolBarLayout
    private lateinit var searchRecyclerView: RecyclerView

    var adapter: SearchAdapter? = null

    private lateinit var viewModel: ListViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SearchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        toolbarLayout = binding.toolbarLayout
        searchRecyclerView = binding.searchRecyclerView

        // Scoped to this activity, so the same instance and its searchNodes survive a
        // configuration change.
        viewModel = ViewModelProvider(this, defaultViewModelProviderFactory)[ListViewModel::class.java]

        // Read again from AppState on each onCreate, so the list reflects the items current at
        // that moment.
        viewModel.entries = AppState.items

        toolbarLayout.addSearchToolBar(searchView = true)
        toolbarLayout.searchView?.addTextChangedListener(searchTextWatcher)
        toolbarLayout.onLeftClicked = { finish() }
        toolbarLayout.onSearchCloseClicked = { finish() }

        // The ViewModel outlives activity recreation and onCreate runs again, so the search list is
        // cleared first or every rotation would append the same entries again.
        viewModel.searchNodes.clear()
        // Flattens one level. A parent with children is kept, followed by its direct children, and
        // a childless entry is kept only if it is TEXT. Example: A with children a1 and a2, then
        // TEXT entry B, then childless non-TEXT entry C gives A, a1, a2, B, and C is dropped.
        // Children of a1 are not added.
        if (!viewModel.entries.isNullOrEmpty()) {
            for (rule in viewModel.entries!!) {
                if (!rule.children.isNullOrEmpty()) {
                    viewModel.searchNodes.add(rule)
                } else if(rule.type == ItemKind.TEXT) {
                    viewModel.searchNodes.add(rule)
                }
                for (ruleChild in rule.children) {
                    viewModel.searchNodes.add(ruleChild)
                }
            }
        }

        searchRecyclerView.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )
        // The same list object is passed for both adapter arguments, so no separate copy of the
        // nodes is made here.
        adapter = SearchAdapter(viewModel.searchNodes, viewModel.searchNodes, this)
        searchRecyclerView.adapter = adapter
        adapter?.notifyDataSetChanged()
    }

    /**
     * Created when the activity is constructed, so it exists before onCreate attaches it to the
     * search field even though it is declared below onCreate.
     */
    private val searchTextWatcher: TextWatcher = InputWatcher(this, 3)

    override fun onResume() {
        super.onResume()
        // Logged on each resume, not once per visit.
        logFirebaseEvent(ScreenName.SEARCH_SCREEN.name)
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}
