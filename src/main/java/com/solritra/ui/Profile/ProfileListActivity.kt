/*
 * Shows the current user's profiles in a list under a toolbar with a back button, with an
 * add-profile button below. onCreate inflates the layout, checks that every required child view
 * exists and stores them in a three-slot binding. It then styles the toolbar and button and
 * attaches a DetailsAdapter to the list. reloadProfiles copies AppState.user.profiles into that
 * adapter. It runs from onCreate and again from every onResume, so the list picks up changes made
 * on other screens, and on first start it runs twice.
 */
package com.solritra.ui.Profile

import app.adsettings.BillingActivity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.activity.result.contract.ActivityResultContracts
import com.solritra.R
import viewbinder.ViewBinder as ViewBindings
import app.ui.binding.ClickDispatcher
import app.binding.ObjectTriple
import jalrinia.AppContextHolder
import com.solritra.ui.appWidgets.AppTextView
import com.solritra.ui.appWidgets.custom.ToolBarLayout
import app.details.DetailsAdapter
import dispatch.DispatchingCallback
import callbacks.ActivityRef
import services.AppServices
import state.AppState
import state.LabelKey
import app.viewmodel.ApplicationViewModel

class ProfileListActivity: BillingActivity() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    lateinit var viewModel: ApplicationViewModel

    private lateinit var binding: ObjectTriple

    /**
     * Created in onCreate with an empty list; reloadProfiles must not run before that, since the
     * lateinit would throw.
     */
    private lateinit var adapter: DetailsAdapter

    /**
     * Replaces the adapter's contents wholesale rather than diffing, so notifyDataSetChanged
     * redraws every row; an empty profile list leaves the list blank.
     */
    fun reloadProfiles(){
        adapter.items.clear()
        adapter.items.addAll(AppState.user.profiles)
        adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_profile_list, null)

        // checkedId always holds the id of the view about to be looked up, so if a lookup returns
        // null the exception below names exactly that view; for example a missing list leaves it
        // at R.id.list.
        var checkedId = R.id.add_profile_button
        val addProfileButton = ViewBindings.findChildViewById<AppTextView>(view, R.id.add_profile_button)
        if (addProfileButton != null) {

            checkedId = R.id.add_profile_card
            if (ViewBindings.findChildViewById<CardView>(view, R.id.add_profile_card) != null) {
                checkedId = R.id.list
                val profileList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.list)
                if (profileList != null) {
                    checkedId = R.id.tool_bar
                    val toolbarView = ViewBindings.findChildViewById<ToolBarLayout>(view, R.id.tool_bar)
                    if (toolbarView != null) {
                        val rootView = view as ConstraintLayout
                        // Slots are primary = add button, secondary = list, tertiary = toolbar;
                        // later code casts each slot back to that type.
                        binding = ObjectTriple().apply {
                            this.primary = addProfileButton
                            this.secondary = profileList
                            this.tertiary = toolbarView
                        }
                        this.setContentView(rootView)

                        this.viewModel = ViewModelProvider(this).get(ApplicationViewModel::class.java)

                        (binding.tertiary as ToolBarLayout).run {
                            headerTitle?.setVisibility(View.VISIBLE)
                            leftImage?.setVisibility(View.VISIBLE)
                            rightArrow?.setVisibility(View.INVISIBLE)
                            searchLayout?.setVisibility(View.GONE)

                            // Fixes the toolbar frame to the dp_56 dimension; requestLayout is
                            // needed for the new height to take effect.
                            toolBarFrame?.layoutParams?.height = this.resources.getDimensionPixelSize(R.dimen.dp_56)
                            toolBarFrame?.requestLayout()

                            headerTitle?.let {
                                // The title falls back from the config label, to the
                                // select_profile string from the held context, to an empty string
                                // if neither is available.
                                it.text = AppState.config?.getLogoLabel(LabelKey.PROFILES_SCREEN_TITLE)
                                    ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.select_profile) ?: ""
                                val context = AppContextHolder.contextRef?.get()
                                // Uses the resource black when a context is held, otherwise the
                                // platform constant.
                                it.setTextColor(if (context != null) ContextCompat.getColor(context, R.color.black) else Color.BLACK)
                            }
                            leftImage?.setImageResource(R.drawable.ic_back)
                            this.onLeftClicked = {
                                onBackPressed()
                            }
                        }

                        // Starts empty; the reloadProfiles call below fills it once the adapter is
                        // attached.
                        val items = arrayListOf<Any>()

                        adapter = DetailsAdapter(items, ActivityRef(this, 4))

                        (binding.secondary as RecyclerView).let {
                            it.adapter = adapter
                            it.layoutManager = LinearLayoutManager(this)
                        }

                        reloadProfiles()

                        (binding.primary as AppTextView).let {
                            it.setText(AppState.config?.getLogoLabel(LabelKey.ADD_NEW_PROFILE_TITLE)
                                ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.add_new_profile) ?: "")
                            it.setOnClickListener(ClickDispatcher(this@ProfileListActivity, 5))
                        }

                        return
                    }
                }
            }
        }

        // Reached only when one of the lookups above returned null.
        val missingId: String = view.resources.getResourceName(checkedId)
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    /**
     * Registered as a property initializer so it runs during construction, before the activity is
     * started, which the Activity Result API requires.
     */
    val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), DispatchingCallback(1))


    override fun onResume() {
        super.onResume()
        // Records on every resume that this screen has been shown.
        AppServices.preferences?.edit { putBoolean("has_visited_users_list", true) }
        reloadProfiles()
    }
}
