/*
 * Runs home toolbar and menu actions chosen by kind: 0 opens the start drawer, 1 opens the profile
 * or shows a profile switcher, and any other value counts the year-selector tap and shows a year
 * dropdown. Kinds other than 0 do nothing unless activity.checkNetwork(true) passes. Both popups
 * list AppState data through a DetailsAdapter, with taps handed to listener objects that receive
 * the popup and the activity.
 */
package app.home

import listeners.AdapterListener
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.details.DetailsAdapter
import app.details.SearchClickListener
import callbacks.ActivityRef
import jalrinia.AppContextHolder
import com.solritra.R
import com.solritra.ui.appWidgets.AppTextView
import com.solritra.ui.home.HomeActivity
import listeners.ItemListener
import popup.YearDropdown
import state.AppSection
import state.AppState
import state.LabelKey
import shared.PrefKey
import services.AppServices

class HomeMenuAction(
    private val activity: HomeActivity,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val drawer = activity.drawerLayout
                // Checked first so a tap while the drawer is already open does not issue a second
                // open call.
                if (!drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.openDrawer(GravityCompat.START)
                }
            }
            1 -> {
                if (activity.checkNetwork(true)) {
                    val selected = AppState.user.profileData

                    // A selected profile named exactly "Edit Profile" goes straight to
                    // activity.openProfile with its profileId, and no popup is built.
                    if (selected.name == "Edit Profile") {
                        activity.openProfile(selected.profileId)
                    } else {
                        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                        val view = inflater.inflate(R.layout.popup_profile, null)
                        val popupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            // Being focusable and outside-touchable lets a tap outside the popup
                            // or the back key dismiss it.
                            isFocusable = true
                            isOutsideTouchable = true
                            elevation = AppContextHolder.getDimenPx(R.dimen.elevation_medium).toFloat()
                        }

                        val rvProfiles = view.findViewById<RecyclerView>(R.id.rv_year_profile)!!.apply {
                            layoutManager = LinearLayoutManager(context)
                        }

                        val profileList = AppState.user.profiles
                        // The height is capped at 10 rows: 14 profiles give a list 10 rows tall, 3
                        // profiles give 3 rows, and no profiles give a height of 0.
                        val itemCount = minOf(profileList.size, 10)

                        // Adjust popup height based on list count
                        rvProfiles.layoutParams.height = AppContextHolder.getDimenPx(R.dimen.popup_item_height) * itemCount

                        // The adapter gets a new ArrayList copy of the profiles, and its
                        // ItemListener, with code 29, is given both the popup and the activity.
                        rvProfiles.adapter = DetailsAdapter(
                            ArrayList<Any>(profileList),
                            ItemListener(29, popupWindow, activity)
                        )

                        val txtAddProfile = view.findViewById<AppTextView>(R.id.txt_addProfile)!!
                        val btnAddProfile = view.findViewById<LinearLayout>(R.id.ll_addProfile)!!.apply {
                            // The row starts hidden, and only the check below can make it visible.
                            visibility = View.GONE
                        }

                        // Show add profile button based on app repository
                        val shouldShowAddProfile = AppState.user.isUser() ||
                                activity.getAppContext()?.appRepository == AppSection.C ||
                                activity.getAppContext()?.appRepository == AppSection.D

                        if (shouldShowAddProfile) {
                            btnAddProfile.visibility = View.VISIBLE
                            // The label comes from AppState.config when it provides one; otherwise
                            // the bundled string is used.
                            txtAddProfile.text = AppState.config?.getLogoLabel(LabelKey.ADD_NEW_PROFILE_TITLE)
                                ?: AppContextHolder.getString(R.string.add_new_profile)

                            // The click handler goes on the text view, not on the surrounding
                            // LinearLayout.
                            txtAddProfile.setOnClickListener(
                                SearchClickListener(5, popupWindow, activity)
                            )
                        }

                        // Show popup below toolbar
                        popupWindow.showAsDropDown(activity.toolbarLayout, AppContextHolder.getDimenPx(R.dimen.elevation_small), 0, Gravity.CENTER)
                    }
                }
            }
            else -> {
                if (activity.checkNetwork(true)) {
                    val prefKey = PrefKey.FY_SELECTION_TAP

                    // Increment and persist tap count in SharedPreferences
                    val currentTaps = AppServices.preferences?.getInt(prefKey.key(), 0)?.plus(1) ?: 1
                    // A stored 4 is written back as 5. When preferences is null, currentTaps is 1
                    // and nothing is written.
                    AppServices.preferences?.run { edit { putInt(prefKey.key(), currentTaps) } }

                    // Without a right toolbar container no dropdown appears, although the tap has
                    // already been counted.
                    activity.toolbarLayout.mRightToolbarContainerLayout?.let { layout ->
                        val items = AppState.financialYears

                        val activityRef = ActivityRef(activity, 11)

                        // Create and setup the YearDropdown
                        val sheet = YearDropdown()
                        // AdapterListener holds the sheet with code 4, and this same listener is
                        // given to the DetailsAdapter below.
                        val listener = AdapterListener(sheet, 4)
                        val recyclerView = RecyclerView(layout.context, null)

                        sheet.apply {
                            // Anchor view for positioning the YearDropdown
                            anchor = layout

                            // Widen the sheet to 1.5 times the width of the anchor view
                            val widthFix = layout.width + (layout.width / 2)
                            // A 300 px anchor gives 300 + 150 = 450 px. Integer division drops the
                            // half for odd widths, so 301 gives 451.
                            width = widthFix
                            height = ViewGroup.LayoutParams.WRAP_CONTENT

                            // Apply elevated background
                            setBackgroundDrawable(ContextCompat.getDrawable(layout.context, R.drawable.elevated_rounded))
                            elevation = 15f

                            // Enable outside touch dismissal and focus
                            isOutsideTouchable = true
                            isFocusable = true

                            this.activityRef = activityRef

                            // Dropdown contents
                            recyclerView.layoutManager = LinearLayoutManager(layout.context)
                            // The adapter gets a copied list, so later changes to
                            // AppState.financialYears do not reach a dropdown that is already
                            // open.
                            recyclerView.adapter = DetailsAdapter(ArrayList<Any>(items), listener)
                            contentView = recyclerView

                            // On dismissal the toolbar is rebuilt from
                            // AppState.currentFinancialYear, however the dropdown was closed.
                            setOnDismissListener(ToolbarRefreshListener(activity))

                            // Show the YearDropdown as a dropdown from the anchor view
                            showAsDropDown(anchor)
                        }
                    }
                }
            }
        }
    }
}
