/*
 * A custom toolbar that inflates its own layout, looks up its child views once, and is then
 * switched between a profile header, a plain title bar, a search bar and a home-page bar by the
 * public setup methods. Each setup method sets the visibility of the same shared views, so calling
 * one after another fully replaces the previous mode. The setups draw labels and colours from
 * AppState, AppServices preferences and AppContextHolder, and fall back to defaults when those are
 * absent. During construction the toolbar works out its top offset from the status bar height plus
 * fixed padding and wires click listeners to its tappable children.
 */
package com.solritra.ui.appWidgets.custom

import app.dispatch.CallbackDispatcher
import tasks.DeferredAction

import listeners.AnimationEndListener
import listeners.RightArrowLayoutListener
import listeners.StatusBarInsetListener
import listeners.ToolbarClickListener

import app.adsettings.BillingActivity

import services.AppServices

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.WindowInsets
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.solritra.R
import com.solritra.core.AppContext
import com.solritra.ui.appWidgets.AppEditText
import com.solritra.ui.appWidgets.AppImageView
import com.solritra.ui.appWidgets.AppTextView

import state.AppSection
import state.AppState
import state.LabelKey
import shared.PrefKey

import jalrinia.AppContextHolder

/**
 * Every child view field is nullable because findViewById returns null when the inflated layout
 * lacks that id.
 */
class ToolBarLayout(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    val leftImage: AppImageView?
    var mRightToolbarContainerLayout: LinearLayout? = null
    private val titleText: AppTextView?
    private val subtitle: AppTextView?
    val headerTitle: AppTextView?
    val toolBarFrame: FrameLayout?
    val searchLayout: ConstraintLayout?
    val searchView: AppEditText?
    val searchCloseView: AppImageView?
    private val profileNameView: AppTextView?
    val rightArrow: ImageView?
    var rightArrowStartingY: Float? = null
    /**
     * Set only by setupToolBarForHomePage; animateView and the title's drop-down icon choice read
     * it.
     */
    private var animateEnabled = false
    var onLeftClicked: DeferredAction? = null
    var onRightClicked: DeferredAction? = null
    var onSearchCloseClicked: DeferredAction? = null
    var onProfileNameTapped: DeferredAction? = null
    /**
     * Used on releases before API 30, where window insets are not queried.
     */
    @SuppressLint("DiscouragedApi")
    private fun getStatusBarHeightFromTraditionalMethod(): Int {
        // A missing resource yields 0, so the result is then just the padding; for example, a 24
        // px status bar with 40 px padding gives 64 px.
        val traditionalResourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return (if (traditionalResourceId > 0) resources.getDimensionPixelSize(traditionalResourceId) else 0) + resources.getDimensionPixelSize(R.dimen.padding_large_40)
    }

    /**
     * A null view does nothing. When animation is off the view is hidden; otherwise it is shown
     * and slid down by a third of its height over 400 ms. For a 60 px tall arrow that is 20 px.
     * The end listener is given this toolbar and the view.
     */
    fun animateView(view: View?) {
        if (view == null) return
        if (!animateEnabled) {

            view.visibility = GONE
        } else {
            view.visibility = VISIBLE

            // translationYBy is relative, so repeated runs would add up; setupToolBarForHomePage
            // resets y before calling this.
            view.animate()
                .translationYBy((view.height / 3.0).toFloat())
                .setDuration(400)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .withEndAction(AnimationEndListener(this, view, 0))
        }
    }

    /**
     * The subtitle stays hidden, holding the loading text, unless the current tax profile has a
     * non-empty type. That type then replaces the text and is shown.
     */
    fun updateSubtitle() {
        subtitle?.visibility = GONE
        subtitle?.text = context.getString(R.string.prompt_loading_data)
        AppState.currentTaxProfile()?.let { taxProfile ->
            taxProfile.taxProfileType?.let { text ->
                if (text.isNotEmpty()) {
                    subtitle?.visibility = VISIBLE
                    subtitle?.text = text
                }
            }
        }
    }

    init {
        // The layout must be inflated into this view before any findViewById call below, or every
        // lookup returns null.
        LayoutInflater.from(context).inflate(R.layout.toolbar_layout, this)
        leftImage = findViewById(R.id.left)
        mRightToolbarContainerLayout = findViewById(R.id.menu_linear_layout)
        titleText = findViewById(R.id.title)
        subtitle = findViewById(R.id.subtitle)
        headerTitle = findViewById(R.id.header_title)
        searchLayout = findViewById(R.id.search_conslay)
        toolBarFrame = findViewById(R.id.tool_bar_frame)
        searchView = findViewById(R.id.header_find_search)
        searchCloseView = findViewById(R.id.search_close)
        profileNameView = findViewById(R.id.profile_name)
        rightArrow = findViewById(R.id.im_right)
        // Each tappable child gets its own listener with this toolbar and a distinct index: 0 for
        // the left icon, 1 for the right container, 2 for search close and 3 for the profile name.
        leftImage?.setOnClickListener(ToolbarClickListener(this, 0))
        mRightToolbarContainerLayout?.setOnClickListener(
            ToolbarClickListener(
                this,
                1
            )
        )
        searchCloseView?.setOnClickListener(
            ToolbarClickListener(
                this,
                2
            )
        )
        profileNameView?.setOnClickListener(
            ToolbarClickListener(
                this,
                3
            )
        )
        // Receives the toolbar's top offset: status bar height plus extra padding
        val offsetListener = CallbackDispatcher(this, 3)
        // On API 30 and above the offset comes only when the context is a BillingActivity with a
        // decor view; otherwise no offset is dispatched on these releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            (this.context as? BillingActivity)?.window?.decorView?.let { rootView ->
                val additionalOffset: Int =
                    this.resources.getDimensionPixelSize(R.dimen.padding_large_40)
                // The inset is taken directly if the root already has window insets; otherwise a
                // pre-draw listener receives the root, dispatcher, padding and this toolbar.
                rootView.rootWindowInsets?.getInsets(WindowInsets.Type.statusBars())
                    ?.let { systemBarsInsets ->

                        offsetListener.invoke(systemBarsInsets.top + additionalOffset)
                    } ?: run {

                    // Insets are not attached yet; wait for the next pre-draw pass
                    val listener = StatusBarInsetListener(
                        rootView, offsetListener, additionalOffset, this
                    )
                    rootView.viewTreeObserver.addOnPreDrawListener(listener)
                }
            }
        } else {

            // Older releases use the dimension-resource height, which already includes the same
            // padding.
            offsetListener.invoke(getStatusBarHeightFromTraditionalMethod())
        }

        // The profile name stays hidden until setupToolBarForHomePage finds a user name.
        profileNameView?.visibility = GONE
        // The listener fires on every global layout of the arrow's view tree and receives this
        // toolbar with index 0.
        rightArrow?.viewTreeObserver?.addOnGlobalLayoutListener(
            RightArrowLayoutListener(
                this, 0
            )
        )

    }
    companion object {
        const val DEFAULT_INDEX = 0
    }
    /**
     * Shows the header title over a white, short frame with a back arrow. The height change needs
     * requestLayout to take effect.
     */
    fun setupForProfile(isExisting: Boolean) {
        headerTitle?.visibility = VISIBLE
        leftImage?.visibility = VISIBLE
        titleText?.visibility = GONE
        searchLayout?.visibility = GONE
        toolBarFrame?.layoutParams?.height =
            resources.getDimensionPixelSize(R.dimen.padding_large_40)
        toolBarFrame?.requestLayout()
        // The title comes first from the configured label, then the string resource via the held
        // context, and otherwise is empty.
        if (isExisting) {
            headerTitle?.apply {
                text = AppState.config?.getLogoLabel(LabelKey.PROFILE_DETAILS_TITLE)
                    ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.profile_existing_tag)
                            ?: ""
            }
        } else {
            headerTitle?.apply {
                text = AppState.config?.getLogoLabel(LabelKey.ADD_NEW_PROFILE_TITLE)
                    ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.profile_add_title)
                            ?: ""
            }
        }
        // Falls back to Color.BLACK when the held context reference is gone.
        headerTitle?.setTextColor(
            AppContextHolder.contextRef?.get()?.let {
                ContextCompat.getColor(
                    it,
                    R.color.black
                )
            } ?: Color.BLACK
        )
        leftImage?.setImageResource(R.drawable.ic_backarrow_white)
        toolBarFrame?.setBackgroundResource(R.color.white)
    }

    /** A plain title bar with a back arrow, or a close icon when withCloseButton is set. */
    fun addTitleToolBar(title: String?, withCloseButton: Boolean) {
        headerTitle?.visibility = VISIBLE
        headerTitle?.text = title
        titleText?.visibility = GONE
        searchLayout?.visibility = GONE
        leftImage?.visibility = VISIBLE
        leftImage?.setImageResource(if (withCloseButton) R.drawable.ic_close else R.drawable.ic_backarrow_white)
    }

    /** The search bar: back arrow and search field with its clear icon. */
    fun addSearchToolBar(searchView: Boolean) {
        headerTitle?.visibility = GONE
        titleText?.visibility = GONE
        leftImage?.visibility = VISIBLE
        searchLayout?.visibility = if (searchView) VISIBLE else GONE
        // The clear icon starts hidden each time the search bar is set up.
        searchCloseView?.visibility = GONE
        this.searchView?.requestFocus()
    }

    /**
     * Shows the menu icon, title, subtitle and, when the user has a name, the profile name, all on
     * a white frame.
     */
    fun setupToolBarForHomePage(header: String?) {
        headerTitle?.visibility = GONE
        searchLayout?.visibility = GONE
        leftImage?.visibility = VISIBLE
        titleText?.visibility = VISIBLE
        profileNameView?.visibility = GONE
        profileNameView?.text = ""
        AppState.user.profileData.let { userProfile ->
            userProfile.name?.let {
                profileNameView?.text = it
                profileNameView?.visibility = VISIBLE
            }
        }
        titleText?.text = header
        updateSubtitle()
        // Restores the arrow to its recorded start so the relative slide in animateView does not
        // build up over repeated calls.
        rightArrow?.let { arrow ->
            arrow.y = rightArrowStartingY ?: arrow.y
        }
        // The right-arrow hint is shown until the financial-year selector has been tapped twice
        val show_hint = AppServices.preferences?.getInt(PrefKey.FY_SELECTION_TAP.key(), 0) ?: 0
        // The hint animates only under two recorded taps and in section A or B; for example, 1 tap
        // in section A enables it, while 2 taps disables it anywhere.
        animateEnabled = if (show_hint < 2) {
            val section = (context.applicationContext as? AppContext)?.appRepository
            section == AppSection.A || section == AppSection.B
        } else {
            false
        }
        animateView(rightArrow)
        titleText?.apply {
            // The dimension is truncated to whole pixels; a missing context gives size 0.
            setTextSize(
                android.util.TypedValue.COMPLEX_UNIT_PX,
                (AppContextHolder.contextRef?.get()?.resources?.getDimension(R.dimen.text_size_title)
                    ?.toInt() ?: 0)
                    .toFloat()
            )
        }
        profileNameView?.setTextSize(
            android.util.TypedValue.COMPLEX_UNIT_PX,
            (AppContextHolder.contextRef?.get()?.resources?.getDimension(R.dimen.text_size_title)
                ?.toInt() ?: 0)
                .toFloat()
        )

        AppContextHolder.contextRef?.get()?.resources?.let {
            it.getDrawable(R.drawable.baseline_arrow_drop_down_24_black, null)
        }?.let {
            // While the arrow hint animates, the title loses its drop-down icon; the profile name
            // keeps it either way.
            if (!animateEnabled) {
                titleText?.setCompoundDrawablesWithIntrinsicBounds(null, null, it, null)
            } else {
                titleText?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
            profileNameView?.setCompoundDrawablesWithIntrinsicBounds(null, null, it, null)
        }
        AppContextHolder.contextRef?.get()?.let {
            ContextCompat.getColor(
                it,
                R.color.black
            )
        }?.let { textColor ->
            headerTitle?.setTextColor(textColor)
            titleText?.setTextColor(textColor)
        }
        leftImage?.setImageResource(R.drawable.baseline_menu_24_black)
        AppContextHolder.contextRef?.get()?.let {
            ContextCompat.getColor(
                it,
                R.color.white
            )
        }?.let { backgroundColor ->
            toolBarFrame?.setBackgroundColor(backgroundColor)
        }
    }


}
