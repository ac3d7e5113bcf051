/*
 * Builds the account settings screen. It inflates and binds the layout, caches the bound views in
 * fields and sets up the toolbar. For a signed-in user it also shows the account section with the
 * password fields collapsed. When checkNetwork(true) passes, it shows a loading dialog and fetches
 * the user profile on the io scheduler. The success and error consumers are both given the same
 * MutableLiveData, and the activity observes it so that AccountSettingsCallback receives each
 * value on the main thread. applyUpdateButtonMargins reads updateButton, so onCreate must run
 * first.
 */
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
import com.solritra.databinding.AccountSettingsBinding
import state.AppState
import state.LabelKey
import app.dispatch.ObserverFunctionWrapper
import io.reactivex.internal.functions.Functions
import app.settings.AccountSettingsCallback
import app.settings.AccountSettingsClickListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver
import app.api.profile.ProfileRequestTask
import app.api.profile.ResultCallback
import io.reactivex.schedulers.Schedulers
import app.adsettings.AdSettingsViewModel
import wrappers.ConsumerWrapper
import java.lang.ref.WeakReference

class AccountSettingsActivity: BillingActivity() {

    companion object {
        const val ACCOUNT_SETTINGS_LAYOUT_ID = R.layout.activity_account_settings

        // Shows the update button and gives it the top margin from the dimension resource.
        @JvmStatic
        fun applyUpdateButtonMargins(activity: AccountSettingsActivity) {
            activity.updateButton.setVisibility(View.VISIBLE)
            // The cast requires the button's parent to be a ConstraintLayout; otherwise it throws
            // ClassCastException.
            val params = activity.updateButton.layoutParams as ConstraintLayout.LayoutParams
            // getDimension returns pixels as a float and toInt truncates, so 16.75 becomes 16;
            // with no held context the top margin falls back to 0.
            val topMargin = AppContextHolder.contextRef?.get()?.resources?.getDimension(R.dimen.spacing_normal)?.toInt() ?: 0
            // Left, right and bottom margins are overwritten with 0, not kept.
            params.setMargins(0, topMargin, 0, 0)
            activity.updateButton.layoutParams = params
        }
    }

    /**
     * Each field below is filled from binding in onCreate; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: AccountSettingsBinding
    lateinit var viewModel: AdSettingsViewModel
    lateinit var accountLayout: ConstraintLayout
    lateinit var changePasswordTextView: AppTextView
    lateinit var nameInputLayout: TextInputLayout
    lateinit var nameEditText: TextInputEditText
    lateinit var emailEditText: TextInputEditText
    lateinit var emailInputLayout: TextInputLayout
    lateinit var confirmPasswordEditText: TextInputEditText
    lateinit var confirmPassInputLayout: TextInputLayout
    lateinit var newPassInputLayout: TextInputLayout
    lateinit var newPasswordEditText: TextInputEditText
    lateinit var updateButton: AppButton
    lateinit var passwordFieldsLayout: ConstraintLayout
    lateinit var switchArrowImageView: AppImageView
    lateinit var toolbarLayout: ToolBarLayout


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null parent with attachToRoot false yields a detached view, which bind wraps and
        // setContentView then attaches.
        val view = layoutInflater.inflate(ACCOUNT_SETTINGS_LAYOUT_ID,null,false)
        binding = AccountSettingsBinding.bind(view)
        setContentView(binding.root)
        accountLayout = binding.accountLayout
        changePasswordTextView = binding.chgPwTextView
        nameInputLayout = binding.userNameTextLayout
        nameEditText = binding.userNameTextField
        emailEditText = binding.mailTextField
        emailInputLayout = binding.mailTextLayout
        confirmPasswordEditText = binding.confirmPwTextField
        confirmPassInputLayout = binding.confirmPwTextLayout
        newPassInputLayout = binding.chgPwTextLayout
        newPasswordEditText = binding.chgPwTextField
        passwordFieldsLayout = binding.changePwLayout
        switchArrowImageView = binding.switchImageView
        toolbarLayout = binding.appTitleBarLayout
        updateButton = binding.updateBtn
        // ViewModelProvider(this) scopes the view model to this activity, so it survives
        // configuration changes.
        viewModel = ViewModelProvider(this)[AdSettingsViewModel::class.java]
        // Runs only after the fields are assigned, because it reads toolbarLayout.
        initToolbarUi()
        // Hidden by default, so the account section appears only when AppState.user.isUser() is
        // true.
        accountLayout.setVisibility(View.GONE)
        if (AppState.user.isUser()) {
            accountLayout.setVisibility(View.VISIBLE)
            // Starts collapsed: the password fields and update button are hidden and the arrow is
            // reset to 0 degrees. The three listeners share this activity and differ only by the
            // codes 0, 1 and 2.
            passwordFieldsLayout.setVisibility(View.GONE)
            updateButton.setVisibility(View.GONE)
            switchArrowImageView.animate().rotation(0f).start()
            changePasswordTextView.setOnClickListener(AccountSettingsClickListener(this, 0))
            switchArrowImageView
                .setOnClickListener(AccountSettingsClickListener(this, 1))
            updateButton.setOnClickListener(AccountSettingsClickListener(this, 2))
        }
        // If checkNetwork(true) returns false, the dialog is dismissed and onCreate returns
        // without requesting the profile.
        if (checkNetwork(true)) {
            val user = AppState.user
            val profileData = MutableLiveData<Any>()
            showLoadingDialog()
            // Only a weak reference to the view model's context goes to the request, so the
            // pending call does not keep that context alive.
            val weakRef = WeakReference(viewModel.currentAppContext())
            // The call runs on the io scheduler and its result is delivered on the main thread.
            val profileRequest = ApiClient.getService().getUser().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

            // MaybeCallbackObserver takes the success, error and completion handlers in that
            // order; an empty Maybe completes through EMPTY_ACTION, which does nothing.
            profileRequest.subscribe(
                MaybeCallbackObserver(
                    ConsumerWrapper(ProfileRequestTask(profileData, weakRef, user), 6),
                    ConsumerWrapper(ResultCallback(5, profileData), 9),
                    Functions.EMPTY_ACTION
                )
            )
            // Bound to this activity's lifecycle, the observer gets profileData values only while
            // the activity is started and is removed on destroy.
            profileData.observe(this, ObserverFunctionWrapper(AccountSettingsCallback(this, 0), 5))
        }else{
            dismissDialog()
            return
        }

    }


    /**
     * Every toolbar view is nullable, so each step is skipped when its view is absent.
     */
    private fun initToolbarUi(){
        with(toolbarLayout) {
            headerTitle?.visibility = View.VISIBLE
            leftImage?.visibility = View.VISIBLE
            rightArrow?.visibility = View.INVISIBLE
            searchLayout?.visibility = View.GONE
            // Changing the height in place does not trigger a new layout, hence the requestLayout
            // that follows.
            toolBarFrame?.layoutParams?.apply {
                height = resources.getDimensionPixelSize(R.dimen.toolbar_logo_height)
            }
            toolBarFrame?.requestLayout()
            headerTitle?.apply {
                // The title uses the configured label first, then the string resource, and then an
                // empty string when no context is held.
                text =  AppState.config?.getLogoLabel(LabelKey.ACCOUNT_SETTINGS_TITLE)?: AppContextHolder.contextRef
                    ?.get()?.resources?.getString(R.string.title_account_settings) ?: ""
            }
            headerTitle?.apply {
                setTextColor(
                    AppContextHolder.contextRef?.get()?.let { ContextCompat.getColor(it, R.color.appTitleBarColor) } ?: Color.BLACK
                )
            }
            leftImage?.setImageResource(R.drawable.ic_back)
            // A click on the left image goes to an ActionRunner built with this activity and code
            // 8.
            onLeftClicked = ActionRunner(this@AccountSettingsActivity, 8)

        }
    }

}
