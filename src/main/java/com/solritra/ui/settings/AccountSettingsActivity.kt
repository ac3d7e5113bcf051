package com.solritra.ui.settings

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.solritra.R
import com.solritra.ui.appWidgets.AppButton
import com.solritra.ui.appWidgets.AppImageView
import com.solritra.ui.appWidgets.AppTextView
import com.solritra.ui.appWidgets.custom.ToolBarLayout
import app.actions.ActionRunner
import api.ApiClient
import jalrinia.AppContextHolder
import app.adsettings.BillingActivity
import app.binding.AccountSettingsBinding
import core.AppState
import core.BillingMessageKey
import app.dispatch.ObserverFunctionWrapper
import functions.ActionFunctions
import app.settings.AccountSettingsCallback
import app.settings.AccountSettingsClickListener
import mainthread.MainScheduler
import observers.CallbackObserver
import app.api.profile.ProfileRequestTask
import app.api.profile.ResultCallback
import schedulers.IoDispatcher
import app.adsettings.AdSettingsViewModel
import wrappers.ConsumerWrapper
import java.lang.ref.WeakReference

/**
 * Account settings screen. The account section appears only when ProfileRepository.isUser() is
 * true. The profile fetch does not depend on that check; it depends only on checkNetwork(true).
 */
class AccountSettingsActivity: BillingActivity() {

    companion object {
        private const val ACCOUNT_SETTINGS_LAYOUT_ID = 2131558428

        // Shows the update button and gives it the top margin from the dimension resource.
        @JvmStatic
        fun showUpdateButton(activity: AccountSettingsActivity) {
            activity.updateButton.setVisibility(View.VISIBLE)
            // The cast requires the button's parent to be a ConstraintLayout; any other parent
            // throws ClassCastException.
            val params = activity.updateButton.layoutParams as ConstraintLayout.LayoutParams
            // Falls back to a zero margin when no context is held or it has been collected.
            // getDimension returns a float and toInt() truncates it, e.g. 12.75 becomes 12.
            val topMargin = AppContextHolder.contextRef?.get()?.resources?.getDimension(2131165376)?.toInt() ?: 0
            // Left, right and bottom margins are reset to 0 rather than kept.
            params.setMargins(0, topMargin, 0, 0)
            // Assigning layoutParams again makes the view request a new layout, so the margin
            // takes effect.
            activity.updateButton.layoutParams = params
        }
    }

    lateinit var binding: AccountSettingsBinding
    lateinit var viewModel: AdSettingsViewModel
    lateinit var accountLayout: ConstraintLayout
    lateinit var changePasswordTextView: AppTextView
    lateinit var usernameLayout: TextInputLayout
    lateinit var usernameField: TextInputEditText
    lateinit var emailField: TextInputEditText
    lateinit var emailLayout: TextInputLayout
    lateinit var phoneField: TextInputEditText
    lateinit var phoneLayout: TextInputLayout
    lateinit var newPasswordLayout: TextInputLayout
    lateinit var newPasswordField: TextInputEditText
    lateinit var updateButton: AppButton
    lateinit var passwordFieldsLayout: ConstraintLayout
    lateinit var switchArrowImageView: AppImageView
    lateinit var toolbarLayout: ToolBarLayout


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent and not attached; setContentView below attaches the bound root.
        val view = layoutInflater.inflate(ACCOUNT_SETTINGS_LAYOUT_ID,null,false)
        binding = AccountSettingsBinding.bind(view)
        setContentView(binding.root)
        accountLayout = binding.accountLayout
        changePasswordTextView = binding.chgPwTextView
        usernameLayout = binding.userNameTextLayout
        usernameField = binding.userNameTextField
        emailField = binding.mailTextField
        emailLayout = binding.mailTextLayout
        phoneField = binding.phoneTextField
        phoneLayout = binding.phoneTextLayout
        newPasswordLayout = binding.chgPwTextLayout
        newPasswordField = binding.chgPwTextField
        passwordFieldsLayout = binding.changePwLayout
        switchArrowImageView = binding.switchImageView
        toolbarLayout = binding.appTitleBarLayout
        updateButton = binding.updateBtn
        viewModel = ViewModelProvider(this)[AdSettingsViewModel::class.java]
        initToolbarUi()
        // Hidden by default, so profiles that are not users never see the account fields.
        accountLayout.setVisibility(View.GONE)
        if (AppState.ProfileRepository.isUser()) {
            accountLayout.setVisibility(View.VISIBLE)
            // Password fields start collapsed, matching the arrow's unrotated 0° position set
            // below.
            passwordFieldsLayout.setVisibility(View.GONE)
            updateButton.setVisibility(View.GONE)
            switchArrowImageView.animate().rotation(0f).start()
            changePasswordTextView.setOnClickListener(AccountSettingsClickListener(this, 0))
            switchArrowImageView
                .setOnClickListener(AccountSettingsClickListener(this, 1))
            updateButton.setOnClickListener(AccountSettingsClickListener(this, 2))
        }
        // When this fails, no request is made and the dialog is dismissed instead.
        if (checkNetwork(true)) {
            val moduleFetchResult = AppState.ProfileRepository
            val profileData = MutableLiveData<Any>()
            BillingActivity.showLoadingDialog(this)
            // The request gets only a weak reference, so it does not keep the status object
            // reachable by itself.
            val weakRef = WeakReference(viewModel.requestStatus())
            val single = ApiClient.service().fetchProfile().runOn(IoDispatcher.SHARED).deliverOn(MainScheduler.get())

            single.subscribe(
                CallbackObserver(
                    ConsumerWrapper(ProfileRequestTask(profileData, weakRef, moduleFetchResult), 6),
                    ConsumerWrapper(ResultCallback(5, profileData), 9),
                    ActionFunctions.EMPTY_ACTION
                )
            )
            // Observing after subscribe is fine because LiveData hands its latest value to an
            // observer once it becomes active. The observer is dropped when this activity is
            // destroyed.
            profileData.observe(this, ObserverFunctionWrapper(AccountSettingsCallback(this, 0), 5))
        }else{
            dismissDialog()
            return
        }

    }


    /**
     * The title comes from the label provider, then the string resource, then an empty string.
     */
    private fun initToolbarUi(){
        with(toolbarLayout) {
            mTvLogoTitle?.visibility = View.VISIBLE
            mIvRight?.visibility = View.VISIBLE
            // INVISIBLE keeps the icon's space in the layout, unlike GONE on the next line.
            mIvRight2?.visibility = View.INVISIBLE
            mIvRightAc?.visibility = View.GONE
            mIvCenterLogo?.layoutParams?.apply {
                height = resources.getDimensionPixelSize(R.dimen.toolbar_logo_height)
            }
            // Changing the height through layoutParams applies only after a new layout pass.
            mIvCenterLogo?.requestLayout()
            mTvLogoTitle?.apply {
                text =  AppState.labelProvider?.getLogoLabel(BillingMessageKey.ACCOUNT_SETTINGS_TITLE)?: AppContextHolder.contextRef
                    ?.get()?.resources?.getString(R.string.title_account_settings) ?: ""
            }
            mTvLogoTitle?.apply {
                setTextColor(
                    AppContextHolder.contextRef?.get()?.let { ContextCompat.getColor(it, R.color.appTitleBarColor) } ?: Color.BLACK
                )
            }
            mIvRight?.setImageResource(R.drawable.ic_toggle_off)
            setOnLeftClicked(ActionRunner(this@AccountSettingsActivity, 8))

        }
    }

}
