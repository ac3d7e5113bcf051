/*
 * Builds the security settings screen. It binds the layout, caches the switch and layout views,
 * sets up the toolbar and attaches toggle and click listeners. SecurityPinWorker runs with code 4
 * and code 1 on Dispatchers.IO, and code 4 runs again on every onResume. The two listener fields
 * are built with the activity during construction, so they already exist when onCreate wires the
 * switches.
 */
package com.solritra.ui.settings

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.github.angads25.toggle.widget.LabeledSwitch
import com.solritra.R
import com.solritra.ui.appWidgets.custom.ToolBarLayout
import app.actions.ActionRunner
import jalrinia.AppContextHolder
import app.adsettings.BillingActivity
import app.ui.binding.ClickDispatcher
import state.AppState
import state.LabelKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.settings.SecurityPinWorker
import app.settings.SecuritySwitchListener
import layouts.ActivitySecuritySettingsBinding

class SecuritySettingsActivity : BillingActivity() {

    companion object {
        const val SECURITY_SETTINGS_LAYOUT_ID = R.layout.activity_security_settings
    }

    /**
     * These are filled in onCreate; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivitySecuritySettingsBinding
    lateinit var changePinLayout: ConstraintLayout
    lateinit var fingerPrintSwitch: LabeledSwitch
    lateinit var fingerPrintLayout: ConstraintLayout
    lateinit var pinSwitch: LabeledSwitch
    lateinit var toolbarLayout: ToolBarLayout



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(SECURITY_SETTINGS_LAYOUT_ID,null,false)
        binding = ActivitySecuritySettingsBinding.bind(view)
        setContentView(binding.root)
        changePinLayout = binding.changePinLayout
        fingerPrintLayout = binding.fingerprintLayout
        fingerPrintSwitch = binding.fingerPrintSwitch
        pinSwitch = binding.pinSwitch
        toolbarLayout = binding.securityToolbar
        initToolbarUi()
        // Each launch creates its own scope on the IO pool, so the code 4 and code 1 jobs run
        // concurrently, off the main thread, with no guaranteed order between them.
        val dispatcher = Dispatchers.IO
        CoroutineScope(dispatcher).launch(block = SecurityPinWorker(this, null, 4))
        fingerPrintSwitch.setOnToggledListener(fingerPrintToggleListener)
        pinSwitch.setOnToggledListener(pinToggleListener)
        changePinLayout.setOnClickListener(ClickDispatcher(this, 8))
        CoroutineScope(dispatcher).launch(block = SecurityPinWorker(this, null, 1))

    }

    /**
     * onResume also follows the first onCreate, so on a fresh start code 4 work is launched twice.
     */
    override fun onResume() {
        super.onResume()
        CoroutineScope(Dispatchers.IO).launch(block = SecurityPinWorker(this, null, 4))
    }

    /**
     * Property initializers run in the constructor, before onCreate, so both listeners are ready
     * when they are attached; they differ only by code 0 or 1.
     */
    val fingerPrintToggleListener = SecuritySwitchListener(this, 0)

    val pinToggleListener = SecuritySwitchListener(this, 1)

    /**
     * Same toolbar setup as the account screen, apart from the title key, the fallback string and
     * ActionRunner code 9.
     */
    private fun initToolbarUi(){
        with(toolbarLayout) {
            headerTitle?.visibility = View.VISIBLE
            leftImage?.visibility = View.VISIBLE
            rightArrow?.visibility = View.INVISIBLE
            searchLayout?.visibility = View.GONE
            toolBarFrame?.layoutParams?.apply {
                height = resources.getDimensionPixelSize(R.dimen.toolbar_logo_height)
            }
            toolBarFrame?.requestLayout()
            headerTitle?.apply {
                // Falls back from the configured label to the string resource, then to an empty
                // string when no context is held.
                text =  AppState.config?.getLogoLabel(LabelKey.SECURITY_SETTINGS_TITLE)?: AppContextHolder.contextRef
                    ?.get()?.resources?.getString(R.string.title_security_settings) ?: ""
            }
            headerTitle?.apply {
                setTextColor(
                    AppContextHolder.contextRef?.get()?.let { ContextCompat.getColor(it, R.color.appTitleBarColor) } ?: Color.BLACK
                )
            }
            leftImage?.setImageResource(R.drawable.ic_back)
            onLeftClicked = ActionRunner(this@SecuritySettingsActivity, 9)

        }
    }

}
