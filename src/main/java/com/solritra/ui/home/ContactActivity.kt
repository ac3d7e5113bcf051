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
import app.regex.StringUtils
import state.AppState
import state.BillingMessageKey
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
    var hasEmail: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be set before the view fields below, which all read from it.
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
        viewModel = ViewModelProvider(this).get(ContactViewModel::class.java)

        toolbarLayout.titleView?.visibility = View.VISIBLE
        toolbarLayout.leftIcon?.visibility = View.VISIBLE
        toolbarLayout.rightIcon?.visibility = View.INVISIBLE
        toolbarLayout.trailingIcon?.visibility = View.GONE
        toolbarLayout.divider?.layoutParams?.apply {
            this.height = toolbarLayout.resources.getDimensionPixelSize(R.dimen.line_height)
        }
        // The divider height is changed on its existing layout params in place, so a new layout
        // pass is requested for it to apply.
        toolbarLayout.divider?.requestLayout()
        // Falls back from the config label to the string resource, then to an empty title when no
        // context is held.
        toolbarLayout.titleView?.text =  AppState.appConfig?.getLogoLabel(BillingMessageKey.CONTACT_SCREEN_TITLE) ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.screen_label_feedback)?: ""

        // Black is used when the context holder has no live context to resolve the color.
        toolbarLayout.titleView?.setTextColor(
            AppContextHolder.contextRef?.get()?.let { ContextCompat.getColor(it, R.color.text_color) }?: Color.BLACK
        )

        toolbarLayout.leftIcon?.setImageResource(R.drawable.ic_menu_svg)

        toolbarLayout.setOnLeftClicked(
            ActionRunner(
                this@ContactActivity,
                3
            )
        )

        contactDesc.text = AppState.appConfig?.getLogoLabel(BillingMessageKey.CONTACT_DESC) ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.screen_label_demo_contact_description)?: ""

        AppState.profileRepository.name?.let {name->
            nameEditText.setText(name)
        }
        // hasEmail is true only for a non-null, non-blank profile email, and only then is the
        // email field hidden.
        hasEmail = (AppState.profileRepository.email)?.takeIf { email ->
            !StringUtils.isBlank(email)
        }?.let {
            emailInputLayout.visibility = View.GONE
            true
        } ?: false

        // Each field gets its own watcher index: 0 for name, 1 for email and 2 for message.
        nameEditText.addTextChangedListener(ContactTextWatcher(this, 0))
        emailEditText.addTextChangedListener(ContactTextWatcher(this, 1))
        messageEditText.addTextChangedListener(ContactTextWatcher(this, 2))
        sendButton.setOnClickListener(ClickDispatcher(this, 7))


    }
    override fun onResume() {
        super.onResume()

        logFirebaseEvent("CONTACT_SCREEN")

    }
}
