package app.home;

import app.home.adapter.HomeItemAdapter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import app.taxcalc.ConfigNode;
import app.taxcalc.UserAccount;
import app.ui.ListItem;

import com.solritra.ui.home.HomeActivity;
import com.solritra.ui.settings.SettingsActivity;

import state.AppState;
import shared.PrefKey;

import services.AppServices;

/**
 * Mode picks the action: 0 opens settings, 1 opens details for the current list, 2 and 3 switch
 * lists, and any other mode opens details for the first item.
 */
public final class HomeClickListener implements View.OnClickListener {
    public final int mode;
    public final HomeActivity activity;

    public HomeClickListener(HomeActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ListItem listItem;
        ConfigNode configNode;
        switch (this.mode) {
            case 0:
                HomeActivity activity = this.activity;
                int i = HomeActivity.DEFAULT_COUNT;
                activity.startActivity(new Intent(activity, SettingsActivity.class));
                return;
            case 1:
                HomeActivity activity2 = this.activity;
                int i2 = HomeActivity.DEFAULT_COUNT;
                UserAccount userAccount = AppState.user;
                HomeViewModel viewModel = activity2.getViewModel();
                // Publishes the list for whichever tab is active before openDetails is called, so
                // the two always match.
                AppState.items = viewModel.usePrimary ? viewModel.primaryItems : viewModel.secondaryItems;
                activity2.openDetails(false, null, true);
                return;
            case 2:
                // Switch to the primary list
                HomeActivity activity3 = this.activity;
                int i3 = HomeActivity.DEFAULT_COUNT;
                // Tapping the tab that is already active does nothing, so there is no reload or
                // refresh.
                if (!activity3.getViewModel().usePrimary) {
                    HomeViewModel viewModel2 = activity3.getViewModel();
                    if (!viewModel2.usePrimary) {
                        viewModel2.usePrimary = true;
                        viewModel2.loadProfile(viewModel2.profile);
                    }
                    activity3.updateTitleAndAmount(true);
                    HomeItemAdapter base_ListAdapter = activity3.homePageAdapter;
                    if (base_ListAdapter != null) {
                        base_ListAdapter.notifyDataSetChanged();
                    }
                    return;
                }
                return;
            case 3:
                // Switch away from the primary list and count the tap
                HomeActivity activity4 = this.activity;
                int i4 = HomeActivity.DEFAULT_COUNT;
                // A tap is counted only when it actually switches lists, not when the tab is
                // already inactive.
                if (activity4.getViewModel().usePrimary) {
                    PrefKey prefKey = PrefKey.INVESTMENT_TAB_TAP;
                    SharedPreferences prefs = AppServices.preferences;
                    // A missing preference store or key counts from 0, so the first switch stores
                    // 1. With no store, nothing is saved but the switch still happens.
                    int count = (prefs != null ? prefs.getInt(prefKey.key(), 0) : 0) + 1;
                    SharedPreferences prefs2 = AppServices.preferences;
                    if (prefs2 != null) {
                        SharedPreferences.Editor editor = prefs2.edit();
                        editor.putInt(prefKey.key(), count);
                        editor.apply();
                    }
                    HomeViewModel viewModel3 = activity4.getViewModel();
                    if (viewModel3.usePrimary) {
                        viewModel3.usePrimary = false;
                        viewModel3.loadProfile(viewModel3.profile);
                    }
                    activity4.updateTitleAndAmount(true);
                    HomeItemAdapter base_ListAdapter2 = activity4.homePageAdapter;
                    if (base_ListAdapter2 != null) {
                        base_ListAdapter2.notifyDataSetChanged();
                        return;
                    }
                    return;
                }
                return;
            default:
                HomeActivity activity5 = this.activity;
                int i5 = HomeActivity.DEFAULT_COUNT;
                // An empty list makes the tap do nothing.
                if (!activity5.getViewModel().listItems.isEmpty()) {
                    boolean usePrimary2 = activity5.getViewModel().usePrimary;
                    UserAccount userAccount2 = AppState.user;
                    HomeViewModel viewModel4 = activity5.getViewModel();
                    AppState.items = viewModel4.usePrimary ? viewModel4.primaryItems : viewModel4.secondaryItems;
                    Object obj = activity5.getViewModel().listItems.get(0);
                    if (obj instanceof ListItem) {
                        listItem = (ListItem) obj;
                    } else {
                        listItem = null;
                    }
                    // The slug is null when the first item is not a ListItem or has no config.
                    // openDetails then receives null.
                    if (listItem == null || (configNode = listItem.config) == null) {
                        configNode = null;
                    }
                    activity5.openDetails(usePrimary2, configNode != null ? configNode.getSlug() : null, false);
                    return;
                }
                return;
        }
    }
}
