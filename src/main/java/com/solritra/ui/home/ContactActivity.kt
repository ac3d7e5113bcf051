/*
 * Contact form screen built on BillingActivity. onCreate inflates the binding, copies its views
 * into fields and gets a ContactViewModel. It then sets up the toolbar from AppState.config
 * labels, falling back to string resources. The name is pre-filled from AppState.user, and the
 * email field is hidden when a stored email exists. Each field's edits go to a ContactTextWatcher
 * and the send button goes to a ClickDispatcher; both receive this activity.
 */
package com.solritra.ui.home

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.actions.ActionRunner
import app.adsettings.BillingActivity
import app.home.ContactTextWatcher
import app.home.ContactViewModel
import state.AppState
import state.LabelKey
import app.ui.binding.ClickDispatcher
import layouts.ContactActivityBinding
import jalrinia.AppContextHolder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.solritra.R
import com.solritra.ui.appWidgets.AppButton
import com.solritra.ui.appWidgets.AppTextView
import com.solritra.ui.appWidgets.custom.ToolBarLayout

class ContactActivity : BillingActivity() {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    lateinit var binding: ContactActivityBinding
    lateinit var contactDesc: AppTextView
    lateinit var emailEditText: TextInputEditText
    lateinit var emailInputLayout: TextInputLayout
    lateinit var messageEditText: TextInputEditText
    lateinit var messageInputLayout: TextInputLayout
    lateinit var nameEditText: TextInputEditText
    lateinit var nameInputLayout: TextInputLayout
    lateinit var sendButton: AppButton
    lateinit var toolbarLayout: ToolBarLayout
    lateinit var viewModel : ContactViewModel
    /**
     * True only when AppState.user has a non-blank email, which is also the only case where
     * emailInputLayout is hidden.
     */
    var hasEmail: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ContactActivityBinding.inflate(layoutInflater).apply {
            binding = this
            setContentView(binding.root)
        }
        contactDesc = binding.contactDesc
        emailEditText = binding.emailEditText
        emailInputLayout = binding.emailInputLayout
        messageEditText = binding.messageEditText
        messageInputLayout = binding.messageInputLayout
        nameEditText = binding.nameEditText
        nameInputLayout = binding.nameInputLayout
        sendButton = binding.sendButton
        toolbarLayout = binding.toolbarLayout
        // The provider is scoped to this activity, so the same ContactViewModel is returned across
        // configuration changes.
        viewModel = ViewModelProvider(this).get(ContactViewModel::class.java)

        toolbarLayout.headerTitle?.visibility = View.VISIBLE
        toolbarLayout.leftImage?.visibility = View.VISIBLE
        toolbarLayout.rightArrow?.visibility = View.INVISIBLE
        toolbarLayout.searchLayout?.visibility = View.GONE
        // The toolbar frame's height is set to the line_height dimension, and requestLayout
        // applies the new size.
        toolbarLayout.toolBarFrame?.layoutParams?.apply {
            this.height = toolbarLayout.resources.getDimensionPixelSize(R.dimen.line_height)
        }
        toolbarLayout.toolBarFrame?.requestLayout()
        // The title comes from the config label if present. Otherwise it uses the string resource
        // through the held context, and it is left empty when that context reference is gone.
        toolbarLayout.headerTitle?.text =  AppState.config?.getLogoLabel(LabelKey.CONTACT_SCREEN_TITLE) ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.screen_label_feedback)?: ""

        // Black is used when no context is held to resolve the colour resource.
        toolbarLayout.headerTitle?.setTextColor(
            AppContextHolder.contextRef?.get()?.let { ContextCompat.getColor(it, R.color.text_color) }?: Color.BLACK
        )

        toolbarLayout.leftImage?.setImageResource(R.drawable.ic_menu_svg)

        toolbarLayout.onLeftClicked =
            ActionRunner(
                this@ContactActivity,
                3
            )

        contactDesc.text = AppState.config?.getLogoLabel(LabelKey.CONTACT_DESC) ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.screen_label_demo_contact_description)?: ""

        AppState.user.name?.let {name->
            nameEditText.setText(name)
        }
        // A null, empty or whitespace-only email such as "  " leaves the email field visible and
        // sets hasEmail to false.
        hasEmail = (AppState.user.email)?.takeIf { email ->
            !email.isBlank()
        }?.let {
            emailInputLayout.visibility = View.GONE
            true
        } ?: false

        // Each field gets its own watcher, with indexes 0, 1 and 2 for name, email and message.
        nameEditText.addTextChangedListener(ContactTextWatcher(this, 0))
        emailEditText.addTextChangedListener(ContactTextWatcher(this, 1))
        messageEditText.addTextChangedListener(ContactTextWatcher(this, 2))
        sendButton.setOnClickListener(ClickDispatcher(this, 7))


    }
    /**
     * Offline send (ClickDispatcher kind 7): checkNetwork(true) has already shown the connection
     * message, so only a loading dialog left open is closed.
     */
    fun showNetworkError() {
        dismissDialog()
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, so returning to the screen logs the event again.
        logFirebaseEvent("CONTACT_SCREEN")

    }
}
