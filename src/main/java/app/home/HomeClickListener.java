/*
 * Handles clicks on the home screen, with mode selecting the action. Mode 0 opens settings, and
 * mode 1 opens details for the current list. Mode 2 switches to the primary list, and mode 3
 * switches away from it while counting taps. Any other mode opens details for the first list item.
 * The list actions read and flip usePrimary on the activity's HomeViewModel and publish the active
 * items to the shared AppState.items. After a switch they refresh the title, the amount and the
 * adapter.
 */
package app.home;

import app.home.adapter.HomeItemAdapter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import app.taxcalc.ConfigNode;
import app.ui.ListItem;

import com.solritra.ui.home.HomeActivity;
import com.solritra.ui.settings.SettingsActivity;

import state.AppState;
import shared.PrefKey;

import services.AppServices;

public final class HomeClickListener implements View.OnClickListener {
    public final int mode;
    public final HomeActivity activity;

    public HomeClickListener(HomeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ListItem listItem;
        ConfigNode configNode;
        switch (this.mode) {
            case 0:
                activity.startActivity(new Intent(activity, SettingsActivity.class));
                return;
            case 1:
                HomeViewModel viewModel = activity.getViewModel();
                // AppState.items is set before openDetails runs, so it already holds the active
                // list when details open.
                AppState.items = viewModel.usePrimary ? viewModel.primaryItems : viewModel.secondaryItems;
                activity.openDetails(false, null, true);
                return;
            case 2:
                // Switch to the primary list
                // Tapping the tab that is already active does nothing, so there is no reload or
                // refresh.
                if (!activity.getViewModel().usePrimary) {
                    HomeViewModel viewModel2 = activity.getViewModel();
                    if (!viewModel2.usePrimary) {
                        viewModel2.usePrimary = true;
                        // loadProfile runs after usePrimary becomes true, so it sees the new
                        // selection.
                        viewModel2.loadProfile(viewModel2.profile);
                    }
                    activity.updateTitleAndAmount(true);
                    // The adapter may still be null. In that case only the title and amount are
                    // refreshed.
                    HomeItemAdapter adapter = activity.homePageAdapter;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    return;
                }
                return;
            case 3:
                // Switch away from the primary list and count the tap
                // A tap is counted only when it actually switches lists, not when the tab is
                // already inactive.
                if (activity.getViewModel().usePrimary) {
                    PrefKey prefKey = PrefKey.INVESTMENT_TAB_TAP;
                    SharedPreferences prefs = AppServices.preferences;
                    // For example, a stored count of 4 is written back as 5. With no preferences
                    // the count is computed as 1 and nothing is written.
                    int count = (prefs != null ? prefs.getInt(prefKey.key(), 0) : 0) + 1;
                    SharedPreferences prefs2 = AppServices.preferences;
                    if (prefs2 != null) {
                        SharedPreferences.Editor editor = prefs2.edit();
                        editor.putInt(prefKey.key(), count);
                        editor.apply();
                    }
                    HomeViewModel viewModel3 = activity.getViewModel();
                    if (viewModel3.usePrimary) {
                        viewModel3.usePrimary = false;
                        // loadProfile runs after usePrimary becomes false, so the reload uses the
                        // secondary selection.
                        viewModel3.loadProfile(viewModel3.profile);
                    }
                    activity.updateTitleAndAmount(true);
                    HomeItemAdapter adapter2 = activity.homePageAdapter;
                    if (adapter2 != null) {
                        adapter2.notifyDataSetChanged();
                        return;
                    }
                    return;
                }
                return;
            default:
                // An empty list does nothing. Otherwise the current list choice is passed on,
                // together with the first item's config slug if there is one.
                if (!activity.getViewModel().listItems.isEmpty()) {
                    boolean usePrimary = activity.getViewModel().usePrimary;
                    HomeViewModel viewModel4 = activity.getViewModel();
                    AppState.items = viewModel4.usePrimary ? viewModel4.primaryItems : viewModel4.secondaryItems;
                    Object firstItem = activity.getViewModel().listItems.get(0);
                    if (firstItem instanceof ListItem) {
                        listItem = (ListItem) firstItem;
                    } else {
                        listItem = null;
                    }
                    // If the first item is not a ListItem, or has no config, the slug passed is
                    // null.
                    if (listItem == null || (configNode = listItem.config) == null) {
                        configNode = null;
                    }
                    activity.openDetails(usePrimary, configNode != null ? configNode.getSlug() : null, false);
                    return;
                }
                return;
        }
    }
}
