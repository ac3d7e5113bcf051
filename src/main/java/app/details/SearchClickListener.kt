/*
 * Handles clicks for several screens through one class. The kind value picks a branch, and target
 * and payload are cast to the types that branch expects, so a caller must pass objects that match
 * the kind or the cast throws ClassCastException. The branches handle a chosen search result, a
 * tap in the details tree, a financial-year choice, a dialog action, a profile popup, a home list
 * item and the settings profile fetch. Any kind outside 0 to 6 falls into the last branch, which
 * expects a Dialog and a SettingsActivity.
 */
package app.details

import app.adsettings.AdSettingsViewModel
import app.adsettings.BillingActivity
import app.dispatch.CallbackDispatcher
import app.dispatch.FunctionObserver
import app.home.adapter.HomeHost
import listeners.AdapterListener
import services.AppServices
import popup.YearDropdown
import state.AppSection
import state.AppState
import app.ui.ListItem
import app.ui.binding.ListItemViewHolder
import app.ui.binding.ComponentItem
import app.taxcalc.ConfigNode
import app.taxcalc.FinancialYear
import com.solritra.ui.Details.DetailsActivity
import com.solritra.ui.Details.SearchActivity
import com.solritra.ui.home.HomeActivity
import com.solritra.ui.hra.RentDeductionActivity
import com.solritra.ui.settings.SettingsActivity
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.PopupWindow

class SearchClickListener(
    val kind: Int,
    val target: Any?,
    val payload: Any?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            // Kind 0: target is the SearchActivity and payload is the tapped ConfigNode.
            0 -> {
                val listener = target as SearchResultListener
                val componentNode = payload as ConfigNode
                val activity = listener as SearchActivity
                // Two slugs start an extra screen first, but execution still continues below for
                // them, as for every other slug.
                if (componentNode.slug == "exemptions_hra") {
                    activity.openHraCalculator()
                } else if (componentNode.slug == "exemptions_rent_paid") {
                    activity.startActivity(
                        Intent(
                            activity,
                            RentDeductionActivity::class.java,
                        )
                    )
                }
                // The slug goes back under "intent_current_component_slug" with RESULT_OK, and
                // finish closes the search screen.
                val resultIntent = Intent()
                resultIntent.putExtra("intent_current_component_slug", componentNode.slug)
                activity.setResult(Activity.RESULT_OK, resultIntent)
                activity.finish()
            }

            // Kind 1: a null target makes the click do nothing; otherwise the holder's slug is
            // opened.
            1 -> {
                val parent = target as DetailsCallback?
                val holder = payload as ListItemViewHolder
                if (parent != null) {
                    (parent as DetailsActivity).openComponentUrl(holder.slug)
                }
            }

            // Kind 2: target is the tapped tree item and payload is the DetailsActivity.
            2 -> {
                val item = target as ComponentItem
                val listener = payload as DetailsCallback?
                if (item.isHraExemption) {
                    (listener as DetailsActivity).openHraCalculator()
                    // The HRA and rent-paid items open their own screens and return before any
                    // tree change.
                    return
                }

                if (item.component.slug == "exemptions_rent_paid") {
                    val context = listener as DetailsActivity
                    context.startActivity(
                        Intent(
                            context,
                            RentDeductionActivity::class.java,
                        )
                    )
                    return
                }

                (listener as DetailsActivity).apply {

                    // Tapping the current root only clears the selection. Tapping another item
                    // clears it and then expands that item in place.
                    if (treeViewModel.root == item) {
                        clearSelection()

                    } else {
                        clearSelection()

                        // indexOf gives -1 when the item is not in nodes. Then nothing expands,
                        // but the scroll check and keyboard step below still run.
                        val insertPosition = treeViewModel.nodes.indexOf(item)
                        if (insertPosition >= 0) {
                            item.isExpanded = true
                            treeViewModel.root = item

                            if (adapter != null) {
                                // The item's row is redrawn so its expanded state shows.
                                adapter!!.notifyItemChanged(insertPosition)
                            }

                            // If buildChildren gives (4, [a, b]), a and b go in at 4 and 5, and
                            // the adapter is told of the range (4, 2). A negative position or an
                            // empty list inserts nothing.
                            val (childPosition, children) = treeViewModel.buildChildren(item)
                            if (childPosition >= 0 && children.isNotEmpty()) {
                                // The list is changed before the adapter is notified, so the
                                // adapter sees the new size.
                                treeViewModel.nodes.addAll(childPosition, children)

                                if (adapter != null) {
                                    adapter!!.notifyItemRangeInserted(childPosition, children.size)
                                }
                            }
                        }

                    }

                    // Keep the end of the list visible when the last node was tapped
                    val position = treeViewModel.nodes.indexOf(item)

                    // This checks the item's own position against nodes, but the scroll target
                    // comes from the adapter's items.
                    if (position == treeViewModel.nodes.size - 1 && adapter != null) {
                        scrollToPosition(adapter!!.items.size - 1)
                    }

                    // The keyboard is hidden after every tree tap that gets past the two early
                    // returns.
                    hideKeyboard(null)
                }
            }

            // Kind 3: target is an AdapterListener whose host is a YearDropdown, and payload is
            // the chosen year.
            3 -> {
                val listener = target as AdapterListener?
                val year = payload as FinancialYear
                if (listener != null) {
                    val sheet = listener.host as YearDropdown
                    val callback = sheet.activityRef
                    if (callback != null) {
                        val home = callback.activity as HomeActivity
                        // Picking the current year again only resets the toolbar title. A non-user
                        // outside sections A and B has the year stored as pending and is sent to
                        // registration. Anyone else switches year.
                        if (year == AppState.currentFinancialYear) {
                            home.toolbarLayout.setupToolBarForHomePage(AppState.currentFinancialYear?.name)
                        } else if (!AppState.user.isUser() && home.getAppContext()?.appRepository != AppSection.A && home.getAppContext()?.appRepository != AppSection.B) {
                            home.pendingFinancialYear = year
                            home.openRegistration()
                        } else {
                            // The year is saved to preferences only when it has an id and
                            // preferences are present; the switch in memory happens either way.
                            AppState.currentFinancialYear = year
                            val yearId = year.id
                            if (yearId != null) {
                                val preferences = AppServices.preferences
                                if (preferences != null) {
                                    val editor = preferences.edit()
                                    editor.putInt("preference_current_financial_year", yearId.toInt())
                                    editor.apply()
                                }
                            }
                            // State is refreshed first; home data then loads in the callback,
                            // after the tax data.
                            AppState.refresh()
                            home.loadTaxData { home.loadHomeData() }
                        }
                    }
                    // The dropdown closes whenever the listener is non-null, even when activityRef
                    // is null.
                    sheet.dismiss()
                }
            }

            // Kind 4: the action runs before the dialog is dismissed.
            4 -> {
                val action = target as () -> Unit
                val dialog = payload as Dialog
                action.invoke()
                dialog.dismiss()
            }
            5 -> {
                val window = target as PopupWindow
                val homeActivity = payload as HomeActivity
                // The popup closes before the network check, so it also closes when that check
                // fails.
                window.dismiss()

                if (homeActivity.checkNetwork(true)) {

                    // Users go to their profile; everyone else goes to registration.
                    if (AppState.user.isUser()) {
                        homeActivity.openProfile(null)
                    } else {
                        homeActivity.openRegistration()
                    }
                }
            }

            // Kind 6: AppState.items is set from the list that usePrimary selects, before
            // openDetails receives that same flag.
            6 -> {
                val host = target as HomeHost
                val listItem = payload as ListItem
                val homeActivity = host as HomeActivity
                val homeViewModel = homeActivity.viewModel
                AppState.items = if (homeViewModel.usePrimary) homeViewModel.primaryItems else homeViewModel.secondaryItems
                homeActivity.openDetails(homeActivity.viewModel.usePrimary, listItem.config?.slug, false)
            }

            else -> {
                // Default branch: the dialog closes first. Offline, dismissDialog runs; otherwise
                // a loading dialog appears and the fetched profile is observed with the activity
                // as lifecycle owner.
                val dialog = target as Dialog
                val activity = payload as SettingsActivity
                dialog.dismiss()
                if (!activity.checkNetwork(true)) {
                    activity.dismissDialog()
                } else {
                    BillingActivity.showLoadingDialog(activity)
                    // Reading the view model fails early if it has not been initialised
                    activity.viewModel
                    val liveData = AdSettingsViewModel.fetchProfile()
                    liveData.observe(activity, FunctionObserver(CallbackDispatcher(activity, 8), 5))
                }
            }
        }
    }
}
