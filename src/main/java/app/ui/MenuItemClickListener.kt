/*
 * Handles a tap on one home-screen menu entry by branching on the item's menuId and running the
 * matching action through HomeActivity. Ids 0 to 7 lead, in order, to the profile list, settings,
 * the about page, contact, sharing the app, registration, the ad-free task and the premium popup;
 * a null or any other id does nothing. Every handled id calls scheduleDelayedUpdate on the
 * activity, unless the premium sheet's layout lacks a required view. Displayed texts come from
 * AppState.config labels first and fall back to string resources.
 */
package app.ui

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.lifecycle.MutableLiveData
import com.solritra.R
import com.solritra.ui.Details.InfoWebViewActivity
import com.solritra.ui.Profile.ProfileListActivity
import com.solritra.ui.appWidgets.AppImageView
import com.solritra.ui.appWidgets.AppTextView
import com.solritra.ui.home.ContactActivity
import com.solritra.ui.home.HomeActivity
import com.solritra.ui.settings.SettingsActivity
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import app.taxcalc.MenuItem
import app.dispatch.FunctionObserver
import app.handlers.ApiErrorHandler
import app.ui.binding.ClickDispatcher
import app.api.profile.ResultCallback
import pin.dialog.BottomSheetDialog
import viewbinder.ViewBinder
import logging.AppLog
import jalrinia.AppContextHolder
import app.common.AnalyticsEvent
import state.AppState
import state.LabelKey
import api.ApiClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver
import io.reactivex.schedulers.Schedulers
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import tasks.DeferredAction
import bindings.AdFreeViewLayoutBinding
import wrappers.ConsumerWrapper
import host.MenuHost

/**
 * The constructor accepts only a HomeActivity, so the cast in onClick always succeeds.
 */
class MenuItemClickListener(activity: HomeActivity, val item: MenuItem, position: Int) :
    ClickListener() {

    /**
     * Stored under the MenuHost type, but onClick casts it back to HomeActivity to reach its
     * members.
     */
    val activity: MenuHost = activity

    /**
     * Each nested negative check lets one id fall through. For example, menuId 1 passes the first
     * test, fails the second and lands on the settings launch at the end. A null id passes the
     * first three tests, matches none of 2, 3, 5, 6 or 7, and returns without doing anything.
     */
    override fun onClick(view: View) {
        val homeActivity = this.activity as HomeActivity
        val type = item.menuId
        if (type == null || type != 0) {
            if (type == null || type != 1) {
                if (type == null || type != 4) {
                    if (type != null && type == 2) {
                        // The about address comes from the config when it has visible text;
                        // otherwise a fixed default is used.
                        var aboutUrl = AppState.config?.aboutUrl

                        // For a config value of "  ", isNullOrEmpty is false but isBlank is true,
                        // so the default address is chosen.
                        if (!aboutUrl.isNullOrEmpty() && !aboutUrl.isBlank()) {
                            aboutUrl = AppState.config?.aboutUrl
                        } else {
                            aboutUrl = "https://company.example/about"
                        }

                        // The web view screen gets an empty title, the address as content, a flag
                        // that the content is not HTML, and a close-button flag.
                        val intent = Intent(homeActivity, InfoWebViewActivity::class.java)
                        intent.putExtra("intent_webview_title", "")
                        intent.putExtra("intent_webview_content", aboutUrl)
                        intent.putExtra("intent_webview_is_html_type", false)
                        intent.putExtra("intent_webview_is_with_close_button", true)
                        homeActivity.startActivity(intent)
                        homeActivity.scheduleDelayedUpdate()
                        return
                    }
                    if (type != null && type == 3) {
                        homeActivity.startActivity(Intent(homeActivity, ContactActivity::class.java))
                        homeActivity.scheduleDelayedUpdate()
                        return
                    }
                    if (type != null && type == 5) {
                        homeActivity.openRegistration()
                        homeActivity.scheduleDelayedUpdate()
                        return
                    }
                    if (type != null && type == 6) {
                        // The analytics event is reported and openedFromAdFree is set before the
                        // task starts. The task value may be null, since the cast allows it.
                        homeActivity.reportPurchaseEvent(AnalyticsEvent.TAPPED_GO_AD_FREE)
                        homeActivity.openedFromAdFree = true
                        homeActivity.startTask(homeActivity.adFreeTask.value as DeferredAction?, null)
                        homeActivity.scheduleDelayedUpdate()
                        return
                    }
                    if (type != null && type == 7) {
                        // With skipPremiumPopup set, no sheet is built and only the delayed update
                        // below runs.
                        if (!homeActivity.skipPremiumPopup) {
                            val bottomSheetDialog = BottomSheetDialog(homeActivity, R.style.BottomSheetDialog)
                            // One full turn around the view's centre, since both pivots are 0.5
                            // relative to the view itself.
                            val rotateAnimation: Animation = RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                            // Inflated with no parent and not attached; the root is handed to
                            // setContentView later.
                            val sheetView = bottomSheetDialog.getLayoutInflater().inflate(R.layout.ad_free_view_layout, null as ViewGroup?, false)
                            // Tracks the id being looked up so a missing view can be reported by name.
                            var missingId = R.id.btn_premium_layout
                            // Required children are checked one by one. The first null skips
                            // straight to the throw below, with missingId naming that view.
                            val contentLayout = ViewBinder.findChildViewById(sheetView, R.id.btn_premium_layout) as LinearLayout?
                            if (contentLayout != null) {
                                missingId = R.id.close_icon
                                val closeIcon = ViewBinder.findChildViewById(sheetView, R.id.close_icon) as AppImageView?
                                if (closeIcon != null) {
                                    missingId = R.id.gold_rect_1
                                    // gold_rect_1 is only checked for presence; the binding does
                                    // not keep it.
                                    if (ViewBinder.findChildViewById(sheetView, R.id.gold_rect_1) as ImageView? != null) {
                                        missingId = R.id.gold_rect_2
                                        // The view at gold_rect_2 is the one that later receives
                                        // the profile photo.
                                        val avatarImage = ViewBinder.findChildViewById(sheetView, R.id.gold_rect_2) as AppImageView?
                                        if (avatarImage != null) {
                                            missingId = R.id.premium_btn_text
                                            val messageText = ViewBinder.findChildViewById(sheetView, R.id.premium_btn_text) as AppTextView?
                                            if (messageText != null) {
                                                missingId = R.id.premium_btn_text_extra
                                                // premium_btn_text_extra and premium_icon are
                                                // likewise only checked for presence.
                                                if (ViewBinder.findChildViewById(sheetView, R.id.premium_btn_text_extra) as ConstraintLayout? != null) {
                                                    missingId = R.id.premium_icon
                                                    if (ViewBinder.findChildViewById(sheetView, R.id.premium_icon) as ImageView? != null) {
                                                        missingId = R.id.txtTitle
                                                        val titleText = ViewBinder.findChildViewById(sheetView, R.id.txtTitle) as AppTextView?
                                                        if (titleText != null) {
                                                            // The layout's root must be a ConstraintLayout, or
                                                            // this cast throws ClassCastException.
                                                            val rootLayout = sheetView as ConstraintLayout
                                                            bottomSheetDialog.binding = AdFreeViewLayoutBinding(rootLayout, contentLayout, closeIcon, avatarImage, messageText, titleText, 9)
                                                            bottomSheetDialog.setContentView(rootLayout)
                                                            val attributes = bottomSheetDialog.getWindow()?.getAttributes()
                                                            // MATCH_PARENT: the sheet fills the window
                                                            // in both directions.
                                                            bottomSheetDialog.getWindow()?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                                                            bottomSheetDialog.getWindow()?.setAttributes(attributes)
                                                            // Back presses and outside touches do not close the
                                                            // sheet; closeButton gets its own click handler on
                                                            // the next line.
                                                            bottomSheetDialog.setCancelable(false)
                                                            (bottomSheetDialog.binding as AdFreeViewLayoutBinding).closeButton.setOnClickListener(ClickDispatcher(bottomSheetDialog, 6))
                                                            (bottomSheetDialog.binding as AdFreeViewLayoutBinding).titleText.setText(AppState.config?.getLogoLabel(LabelKey.YOU_ARE_PREMIUM_POPUP_TITLE) ?: bottomSheetDialog.getContext().getString(R.string.you_are_premium_title))
                                                            (bottomSheetDialog.binding as AdFreeViewLayoutBinding).messageText.setText(bottomSheetDialog.getContext().getString(R.string.you_are_premium_msg))
                                                            // For a null or blank photo, null is loaded, so the
                                                            // placeholder shows. Both branches apply the same
                                                            // scaling, rounding and options into avatarImage.
                                                            val imageUrl = AppState.user.imageUrl
                                                            if (imageUrl == null || imageUrl.isBlank()) {
                                                                val context = bottomSheetDialog.getContext()
                                                                Glide.with(context).load(null as String?).transform(
                                                                    CenterCrop(),
                                                                    CircleCrop()
                                                                )
                                                                    .apply(
                                                                        RequestOptions().placeholder(R.drawable.ic_profile).error(R.drawable.ic_profile)
                                                                    ).into((bottomSheetDialog.binding as AdFreeViewLayoutBinding).avatarImage)
                                                            } else {
                                                                val context = bottomSheetDialog.getContext()
                                                                Glide.with(context).load(imageUrl).transform(
                                                                        CenterCrop(),
                                                                        CircleCrop()
                                                                    )
                                                                    .apply(
                                                                        RequestOptions().placeholder(R.drawable.ic_profile).error(R.drawable.ic_profile)
                                                                    ).into((bottomSheetDialog.binding as AdFreeViewLayoutBinding).avatarImage)
                                                            }
                                                            // Each turn lasts 2500 ms, and a repeat count of
                                                            // 1000 gives 1001 runs, about 2502.5 s, or roughly
                                                            // 42 minutes of spinning.
                                                            rotateAnimation.setDuration(2500)
                                                            rotateAnimation.setRepeatCount(1000)
                                                            (bottomSheetDialog.binding as AdFreeViewLayoutBinding).content.startAnimation(
                                                                rotateAnimation
                                                            )
                                                            // The sheet is shown only after its content, texts,
                                                            // photo and animation are all set.
                                                            bottomSheetDialog.show()
                                                            homeActivity.scheduleDelayedUpdate()
                                                            return
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // This is reached only when a lookup returned null. For example, if
                            // just btn_premium_layout was found, missingId is close_icon.
                            throw NullPointerException("Missing required view with ID: " + sheetView.getResources().getResourceName(missingId))
                        }
                        homeActivity.scheduleDelayedUpdate()
                        return
                    }
                } else {
                    // Reading viewModel fails fast while it is still uninitialised.
                    homeActivity.viewModel
                    // The two ResultCallback instances write the request's result into this
                    // LiveData, and the observer below reacts to it.
                    val liveData = MutableLiveData<Any?>()
                    // The request runs on the io scheduler and delivers on the main thread.
                    // Success goes to the first wrapper and an error to the second; completing
                    // with no value runs the empty action, so nothing is posted.
                    ApiClient.getService().shareApp(com.google.gson.JsonObject()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            MaybeCallbackObserver(
                                ConsumerWrapper(
                                    ResultCallback(
                                        3,
                                        liveData
                                    ), 7
                                ),
                                ConsumerWrapper(
                                    ResultCallback(
                                        4,
                                        liveData
                                    ), 8
                                ),
                                Functions.EMPTY_ACTION
                            )
                        )
                    // The observer is bound to homeActivity's lifecycle, so LiveData delivers only
                    // while the activity is started and drops the observer when it is destroyed.
                    liveData.observe(
                        homeActivity,
                        FunctionObserver(
                            ApiErrorHandler(
                                homeActivity,
                                1
                            ), 3
                        )
                    )
                    // This is called before the image is written, so it runs whether or not the
                    // share sheet appears.
                    homeActivity.scheduleDelayedUpdate()
                    // use closes the asset stream once the bitmap is decoded.
                    val bitmap: Bitmap =
                        homeActivity.getAssets().open("spread_word.png").use {
                            BitmapFactory.decodeStream(it)
                        }
                    // The file always has the same name under cache/images, so each share
                    // overwrites the previous image.
                    val cacheDir: File? = homeActivity.cacheDir
                    val imagesDir = File(cacheDir, "images")
                    var uriForFile: Uri? = null
                    try {
                        // mkdirs returns false when the folder already exists; the result is
                        // ignored and writing goes ahead.
                        imagesDir.mkdirs()
                        val imageFile = File(imagesDir, "shared_image.png")
                        FileOutputStream(imageFile).use { fileOutputStream ->
                            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream)
                            fileOutputStream.flush()
                        }
                        // The authority must match a FileProvider declared for the app, and the
                        // file must lie under a path that provider exposes.
                        uriForFile = FileProvider.getUriForFile(
                            homeActivity,
                            homeActivity.packageName + ".provider",
                            imageFile
                        )
                    } catch (e: IOException) {
                        // On an IOException, uriForFile stays null, so no share sheet opens; the
                        // failure is only logged.
                        AppLog.error(
                            "ERROR",
                            "IOException while trying to write file for sharing: " + e.message
                        )
                    }
                    // Sharing goes ahead only when a content URI for the image exists.
                    if (uriForFile != null) {
                        val shareIntent = Intent("android.intent.action.SEND")
                        shareIntent.setType("text/plain")

                        // Each text falls back from the config label to a string resource read
                        // through the global context reference, and finally to "". For example,
                        // with no config and a cleared reference, the subject is empty.
                        val shareText = AppState.config?.getLogoLabel(LabelKey.SHARE_APP_CHECKOUT_TEXT)
                            ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.share_app_checkout_text)
                            ?: ""
                        val shareTitle = AppState.config?.getLogoLabel(LabelKey.SHARE_APP_TITLE)
                            ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.share_app_title)
                            ?: ""
                        val shareSubject = AppState.config?.getLogoLabel(LabelKey.SHARE_APP_SUBJECT)
                            ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.share_app_title_card)
                            ?: ""

                        // The text is the checkout label, then a fixed store address, then two
                        // newlines.
                        shareIntent.putExtra(
                            "android.intent.extra.TEXT",
                            "$shareText https://play.google.com/store/apps/details?id=com.example.app\n\n"
                        )
                        shareIntent.putExtra("android.intent.extra.SUBJECT", shareSubject)
                        try {
                            // This later setType replaces text/plain, so the intent goes out as
                            // image/png with the image URI as its stream.
                            shareIntent.setType("image/png")
                            shareIntent.putExtra("android.intent.extra.STREAM", uriForFile)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // The chooser lists matching apps on every share, titled with shareTitle.
                        homeActivity.startActivity(Intent.createChooser(shareIntent, shareTitle))
                    }
                }
                // The share case and any null or unknown id end here.
                return
            }
            // menuId 1 opens settings.
            homeActivity.startActivity(Intent(homeActivity, SettingsActivity::class.java))
            homeActivity.scheduleDelayedUpdate()
            return
        }
        // menuId 0 opens the profile list.
        homeActivity.startActivity(Intent(homeActivity, ProfileListActivity::class.java))
        homeActivity.scheduleDelayedUpdate()
    }
}
