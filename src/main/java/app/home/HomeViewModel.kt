/*
 * Holds the home screen's list and drawer-menu state. loadProfile splits an AppConfig into income
 * and exemption nodes and fills listItems with ListItem wrappers for the group usePrimary picks.
 * It may then insert an ad entry and always ends with a DetailHeaderData. populateMenu builds
 * menuItems from fixed entries plus optional profile and premium entries. Both methods clear their
 * target list first, so calling them again replaces the contents instead of adding to them.
 */
package app.home

import ads.AdPlacement
import android.app.Application
import app.adsettings.AdSettingsViewModel
import app.taxcalc.AppConfig
import app.taxcalc.ConfigNode
import app.taxcalc.MenuItem
import app.ui.DetailHeaderData
import app.ui.ListItem
import jalrinia.AppContextHolder
import com.solritra.R
import logging.AppLog
import state.AppState
import state.LabelKey
import state.PurchaseStatus

class HomeViewModel(application: Application) : AdSettingsViewModel(application) {
    /**
     * Keeps the last non-null config, so a call to loadProfile with null leaves it unchanged.
     */
    @JvmField var profile: AppConfig? = null
    @JvmField val primaryItems = ArrayList<ConfigNode>()
    @JvmField val secondaryItems = ArrayList<ConfigNode>()
    /**
     * Chooses which group loadProfile shows; a change takes effect only on the next loadProfile
     * call.
     */
    @JvmField var usePrimary = true
    @JvmField val listItems = ArrayList<Any>()
    val menuItems = arrayListOf<MenuItem>()

    /**
     * Loads the profile data and populates the list items accordingly.
     *
     * @param appConfig The AppConfig instance containing incomes and exemptions.
     */
    fun loadProfile(appConfig: AppConfig?) {
        listItems.clear() // Clear previous items

        // With a null config no profile rows are added, but the ad entry and the trailing header
        // can still be.
        appConfig?.let { config ->
            this.profile = config

            // These lists are cleared only when a config is given, so a null call keeps the
            // previous nodes.
            primaryItems.clear()
            secondaryItems.clear()

            // Populate primary and secondary nodes
            config.incomes.forEach { primaryItems.add(it) }
            config.exemptions.forEach { secondaryItems.add(it) }

            // Add items to listItems based on usePrimary
            if (usePrimary) {
                primaryItems.forEach { node ->
                    ListItem(node).apply { primary = true }.also { listItems.add(it) }
                }
            } else {
                secondaryItems.forEach { node ->
                    ListItem(node).apply { primary = false }.also { listItems.add(it) }
                }
            }
        }

        // The log shows true only when an app context exists and its purchaseStatus is not
        // PURCHASED, and false otherwise, including when there is no context.
        AppLog.info(
            "INAPP_TAG",
            "populateRecyclerviewContents in viewModel ${currentAppContext()?.let { it.purchaseStatus != PurchaseStatus.PURCHASED } ?: false}"
        )

        // Insert an ad entry when conditions are met
        currentAppContext()?.adSettings?.position?.takeIf { it != 0 }?.let { primaryAdSetId ->
            if (currentAppContext()?.isNotPurchased() == true && adSource != null) {
                // The insert needs a nonzero ad position, an unpurchased app and a non-null
                // adSource; the position is passed on as primaryAdSetId.
                AdPlacement.insert(listItems, primaryAdSetId)
            }
        }

        // Always appended last
        listItems.add(DetailHeaderData())
    }

    /**
     * Populates the menu items based on user status (e.g., premium, purchased).
     *
     * @param hideProfile Whether the profile entry is left out.
     */
    fun populateMenu(hideProfile: Boolean) {
        // The fixed entries get menuId 0 to 4 in this order, the profile entry gets 5 unless
        // hideProfile is set, and at most one of 6 or 7 follows.
        menuItems.clear()
        menuItems.add(MenuItem().apply {
            menuId = 0
            label = AppContextHolder.getString(R.string.btn_yearly_summary)
            iconRes = R.drawable.ic_yearly_summary
        })
        menuItems.add(MenuItem().apply {
            menuId = 1
            label = AppContextHolder.getString(R.string.btn_view_profiles)
            iconRes = R.drawable.ic_view_profiles
        })
        menuItems.add(MenuItem().apply {
            menuId = 2
            label = AppContextHolder.getString(R.string.btn_quick_regime)
            iconRes = R.drawable.ic_quick_regime
        })
        menuItems.add(MenuItem().apply {
            menuId = 3
            label = AppContextHolder.getString(R.string.btn_regime_split)
            iconRes = R.drawable.ic_regime_split
        })
        menuItems.add(MenuItem().apply {
            menuId = 4
            label = AppContextHolder.getString(R.string.settings)
            iconRes = R.drawable.ic_settings_selected
        })
        if (!hideProfile) {
            menuItems.add(MenuItem().apply {
                menuId = 5
                label = AppContextHolder.getString(R.string.profile)
                iconRes = R.drawable.ic_profile
            })
        }

        // Entry 6 needs an unpurchased app and a non-null findActiveIabYear result, and entry 7
        // needs isPurchased to be true. With no app context neither is added.
        if (currentAppContext()?.isNotPurchased() == true) {
            if (findActiveIabYear() != null) {
                menuItems.add(MenuItem().apply {
                    menuId = 6
                    label = AppState.config?.getLogoLabel(LabelKey.NAVIGATION_GO_PREMIUM) ?: AppContextHolder.getString(R.string.go_premium)
                    iconRes = R.drawable.ic_premium
                })
            }
        } else if (currentAppContext()?.isPurchased() == true) {
            menuItems.add(MenuItem().apply {
                menuId = 7
                label = AppState.config?.getLogoLabel(LabelKey.NAVIGATION_PREMIUM) ?: AppContextHolder.getString(R.string.premium)
                iconRes = R.drawable.ic_crown_menu
            })
        }
    }

}
