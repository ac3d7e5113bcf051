/*
 * Builds and shows the rate-app dialog when BaseActivity's delayed runnable invokes it. It shows
 * nothing while the activity is paused. Otherwise it marks the prompt as shown before building a
 * full-screen, non-cancellable dialog whose buttons RateNowListener and NotNowListener handle.
 */
package com.solritra.ui.base

import android.app.Dialog
import android.view.WindowManager
import baseui.NotNowListener
import baseui.RateNowListener
import com.solritra.R
import com.solritra.ui.appWidgets.AppTextView
import common.ResourceColors
import config.AppConfig

class RateAppDialogAction(private val activity: BaseActivity) : () -> Unit {

    override fun invoke() {

        // A paused activity gets no dialog and rateAppShown stays false, so scheduleRateAppPrompt
        // can post the prompt again later.
        if (!activity.paused) {
            activity.rateAppShown=true
            val rateAppDialog = Dialog(activity, R.style.AppDialogTheme)
            rateAppDialog.setContentView(R.layout.layout_rate_app)
            val layoutParams = rateAppDialog.window?.attributes
            rateAppDialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT)
            rateAppDialog.window?.attributes = layoutParams
            rateAppDialog.setCancelable(false)

            val ratingTitle = rateAppDialog.findViewById<AppTextView>(R.id.rateTitleTextView)
            val ratingContent = rateAppDialog.findViewById<AppTextView>(R.id.rateContentTextView)
            val rateNowButton = rateAppDialog.findViewById<AppTextView>(R.id.rateNowTextView)
            val notNowButton = rateAppDialog.findViewById<AppTextView>(R.id.notNowTextView)

            // Texts prefer AppConfig.strings, then the bundled resources via
            // ResourceColors.contextRef, then an empty string. The message uses getString, while
            // the other three use getStringIfPresent.
            val rateUsTitle = AppConfig.strings?.getStringIfPresent(41) ?: ResourceColors.contextRef?.get()?.resources?.getString(R.string.rate_us_title) ?: ""
            val rateUsMessage = AppConfig.strings?.getString(28) ?: ResourceColors.contextRef?.get()?.resources?.getString(R.string.rate_app_message) ?: ""
            val rateNowText = AppConfig.strings?.getStringIfPresent(42) ?: ResourceColors.contextRef?.get()?.resources?.getString(R.string.rate_us_button_text) ?: ""
            val notNowText = AppConfig.strings?.getStringIfPresent(43) ?: ResourceColors.contextRef?.get()?.resources?.getString(R.string.rate_us_not_now_button_text) ?: ""

            ratingTitle.text = rateUsTitle
            ratingContent.text = rateUsMessage
            rateNowButton.text = rateNowText
            notNowButton.text = notNowText

            rateNowButton.setOnClickListener(RateNowListener(rateAppDialog,activity))

            notNowButton.setOnClickListener(NotNowListener(rateAppDialog,activity))

            rateAppDialog.show()
        }
    }
}
