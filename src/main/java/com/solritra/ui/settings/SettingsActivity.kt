/*
 * Settings screen that, in onCreate, inflates its view binding, caches the row layouts and toolbar
 * from it, and obtains its view model. The toolbar becomes a back-button header whose title and
 * colour fall back step by step when config or context is absent. The account and logout rows are
 * shown and wired only when AppState reports a user, while the security row is wired for everyone.
 * Each resume logs an analytics screen event.
 */
package com.solritra.ui.settings

import app.actions.ActionRunner
import app.adsettings.BillingActivity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import bindings.ActivitySettingsBinding
import jalrinia.AppContextHolder
import com.solritra.R
import com.solritra.ui.appWidgets.custom.ToolBarLayout
import androidx.core.content.ContextCompat as ColorCompat
import state.AppState
import state.LabelKey
import app.settings.SettingsClickListener
import app.settings.SettingsRowClickListener
import viewmodel.SettingsViewModel

class SettingsActivity : BillingActivity() {

    companion object {

        const val defaultFlag = 0
    }

    /**
     * Set in onCreate; reading this or the layout fields below before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivitySettingsBinding

    lateinit var viewModel: SettingsViewModel

    lateinit var accountSettingsLayout: ConstraintLayout
    lateinit var logoutLayout: ConstraintLayout
    lateinit var securityLayout: ConstraintLayout
    lateinit var toolbarLayout: ToolBarLayout

    /**
     * Built once when the activity object is constructed and reused for the security row; it
     * receives this activity.
     */
    val securityClickListener = SettingsRowClickListener(
        this, 0
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        this.accountSettingsLayout = binding.accountSettings
        this.logoutLayout = binding.logout
        this.securityLayout = binding.security
        this.toolbarLayout = binding.toolbar

        // Scoped to this activity, so the same view model survives configuration changes.
        viewModel = ViewModelProvider(this).get(SettingsViewModel::class.java)

        toolbarLayout.headerTitle?.visibility = View.VISIBLE
        toolbarLayout.leftImage?.visibility = View.VISIBLE
        toolbarLayout.rightArrow?.visibility = View.INVISIBLE
        toolbarLayout.searchLayout?.visibility = View.GONE
        // Height comes from a dimension resource; the requestLayout call below makes the frame
        // pick up the changed params.
        toolbarLayout.toolBarFrame?.layoutParams?.height =
            toolbarLayout.resources.getDimensionPixelSize(R.dimen.toolbar_logo_height)

        toolbarLayout.toolBarFrame?.requestLayout()

        toolbarLayout.headerTitle?.apply {
            // Title priority is the label from the app config, then the settings string resource
            // via the held context, then an empty string if both are null.
            text = AppState.config?.getLogoLabel(LabelKey.SETTINGS_TITLE)
                ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.title_settings)
                ?: ""
        }
        // Falls back to black when no context is held to resolve the colour resource.
        toolbarLayout.headerTitle?.setTextColor(AppContextHolder.contextRef?.get()?.let {
            ColorCompat.getColor(it, R.color.appTitleBarColor)
        } ?: Color.BLACK)
        toolbarLayout.leftImage?.setImageResource(R.drawable.ic_back)

        toolbarLayout.onLeftClicked =
            ActionRunner(this, 10)
        

        // Both rows are hidden first so a non-user never sees them; the branch below reveals them.
        accountSettingsLayout.visibility = View.GONE
        logoutLayout.visibility = View.GONE

        if (AppState.user.isUser()) {
            accountSettingsLayout.visibility = View.VISIBLE
            logoutLayout.visibility = View.VISIBLE

            // Both rows use the same listener class, told apart by 0 for account settings and 1
            // for logout.
            accountSettingsLayout.setOnClickListener(
                SettingsClickListener(this, 0)
            )

            logoutLayout.setOnClickListener(
                SettingsClickListener(this, 1)
            )
        }

        // Attached regardless of user state, unlike the rows above.
        securityLayout.setOnClickListener(securityClickListener)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen logs the event again.
        logFirebaseEvent("ACCOUNT_SETTINGS_SCREEN")
    }
}
