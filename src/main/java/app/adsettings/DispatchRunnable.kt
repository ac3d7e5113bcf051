/*
 * Runs one of several deferred jobs picked by kind, casting target, payload and extra to that
 * job's argument types; a wrong type makes run throw ClassCastException. The jobs show the ad-free
 * purchase popup after a product lookup or report a failed lookup. They also run product queries
 * through two reflective billing client wrappers and pass an HTTP response or failure to its
 * callback. The rest start emoji metadata loading on a given executor or finish a web or app
 * login. The billing query jobs wrap their reflective steps in CrashTracker checks, skipping a
 * wrapper already tracked and reporting throwables rather than letting them escape.
 */
package app.adsettings

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.actions.ActionRunner
import app.common.AnalyticsEvent
import state.AppState
import state.LabelKey
import crashshield.CrashTracker
import app.databinding.AdFreeDialogBinding
import app.dialog.AdFreeDialog
import app.dialog.DialogClickListener
import app.emoji.FontMetadataLoader
import app.emoji.MetadataLoadCallback
import app.emoji.MetadataLoader
import app.login.LoginException
import app.login.ServiceException
import app.http.HttpCall
import app.http.HttpCallback
import app.http.HttpResponse
import app.iap.BillingClientWrapper
import app.iap.ListenerInvocationHandler
import app.iap.ProductBillingClientWrapper
import app.iap.QueryListenerHandler
import app.iap.QueryRequest
import app.loader.LoaderCallback
import app.login.AppLoginHandler
import app.login.LoginRequest
import app.login.WebLoginHandler
import app.http.CallHolder
import app.startup.EmojiLoader
import viewbinder.ViewBinder as ViewLookup
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.google.gson.Gson
import com.solritra.R
import com.solritra.ui.appWidgets.AppImageView
import com.solritra.ui.appWidgets.AppTextView
import java.io.IOException
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.concurrent.ThreadPoolExecutor

/**
 * All of a job's inputs are captured at construction, so the same instance can be posted to a
 * thread or handler and run later with no arguments.
 */
class DispatchRunnable(val target: Any?, val payload: Any?, val extra: Any?, val kind: Int) : Runnable {
    override fun run() {
        // The product detail event is logged before the pause check, so it is recorded even when
        // the activity was paused and no popup appears.
        fun showAdFreePopup(activity: BillingActivity, result: BillingResult, productDetails: ProductDetails) {
            activity.reportPurchaseEvent(AnalyticsEvent.FETCHED_PRODUCT_DETAIL, result.responseCode)
            // Built up front but only handed to the dialog, wrapped as its purchase action, when
            // the popup is actually shown.
            val launchPurchase = BillingFlowRunnable(activity, productDetails, 0)

            // A paused activity skips the dialog entirely: nothing is inflated, no view checks run
            // and no exception is thrown.
            if (!activity.wasPaused) {
                val dialog = AdFreeDialog(activity, R.style.AppDialogTheme)
                // Inflate the dialog layout and look up every required view; a missing one is reported by its id
                val view: View = dialog.layoutInflater.inflate(R.layout.dialog_ad_free, null, false)
                // id is updated before each lookup. If a lookup returns null, the code falls
                // through to the end still holding the id of the first view that was missing.
                var id = R.id.ad_free_buy
                val buyButton = ViewLookup.findChildViewById(view, R.id.ad_free_buy) as AppTextView?
                if (buyButton != null) {
                    id = R.id.ad_free_sub_title
                    val subtitleText = ViewLookup.findChildViewById(view, R.id.ad_free_sub_title) as AppTextView?
                    if (subtitleText != null) {
                        id = R.id.ad_free_button_layout
                        // The button layout, icon and header are only checked for presence; they
                        // are not kept in the binding.
                        if (ViewLookup.findChildViewById(view, R.id.ad_free_button_layout) as ConstraintLayout? != null) {
                            id = R.id.closeButton
                            val closeButton = ViewLookup.findChildViewById(view, R.id.closeButton) as AppImageView?
                            if (closeButton != null) {
                                id = R.id.ad_free_icon
                                if (ViewLookup.findChildViewById(view, R.id.ad_free_icon) as ImageView? != null) {
                                    id = R.id.ad_free_container
                                    val container = ViewLookup.findChildViewById(view, R.id.ad_free_container) as ConstraintLayout?
                                    if (container != null) {
                                        id = R.id.titleTextView
                                        val titleText = ViewLookup.findChildViewById(view, R.id.titleTextView) as AppTextView?
                                        if (titleText != null) {
                                            id = R.id.ad_free_description
                                            val descriptionText = ViewLookup.findChildViewById(view, R.id.ad_free_description) as AppTextView?
                                            if (descriptionText != null) {
                                                id = R.id.ad_free_header
                                                if (ViewLookup.findChildViewById(view, R.id.ad_free_header) as ConstraintLayout? != null) {
                                                    // All required children were found, so the inflated
                                                    // root is cast to ConstraintLayout and bound
                                                    // together with the six children the dialog keeps.
                                                    val root = view as ConstraintLayout
                                                    dialog.binding = AdFreeDialogBinding(root, buyButton, subtitleText,
                                                        closeButton, container, titleText, descriptionText)
                                                    dialog.setContentView(root)
                                                    // The current window attributes are read before
                                                    // setLayout and assigned back afterwards.
                                                    val params = dialog.window?.attributes
                                                    // The dialog window fills the screen in both directions.
                                                    dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                                                    dialog.window?.attributes = params
                                                    // Not cancelable, so the back key and taps outside
                                                    // the window do not dismiss it.
                                                    dialog.setCancelable(false)
                                                    // Clips the container's children to its outline,
                                                    // such as rounded corners coming from its
                                                    // background.
                                                    dialog.binding.container.clipToOutline = true
                                                    // Both buttons use the same listener class, told
                                                    // apart by the kind argument 0 for close and 1 for
                                                    // buy.
                                                    dialog.binding.closeButton.setOnClickListener(DialogClickListener(dialog, 0))
                                                    dialog.binding.buyButton.setOnClickListener(DialogClickListener(dialog, 1))
                                                    // The purchase launch is wrapped in ActionRunner
                                                    // with kind 2, and dismissal in ActionTask with kind
                                                    // 5 on the activity; both are stored on the dialog.
                                                    val purchaseAction = ActionRunner(launchPurchase, 2)
                                                    val closePopup = ActionTask(5, activity)
                                                    dialog.purchaseAction = purchaseAction
                                                    dialog.dismissAction = closePopup

                                                    // Each text uses the remote string when
                                                    // the config is present and has the key.
                                                    // Otherwise it falls back to the bundled resource.
                                                    dialog.binding.titleText.text =
                                                        AppState.config?.getLogoLabel(LabelKey.AD_FREE_POPUP_TITLE)
                                                            ?: dialog.context.getString(R.string.ad_free_popup_title)
                                                    dialog.binding.descriptionText.text =
                                                        AppState.config?.getLogoLabel(LabelKey.AD_FREE_POPUP_DESCRIPTION)
                                                            ?: dialog.context.getString(R.string.ad_free_popup_description)
                                                    dialog.binding.subtitleText.text =
                                                        AppState.config?.getLogoLabel(LabelKey.AD_FREE_POPUP_SUB_TITLE)
                                                            ?: dialog.context.getString(R.string.ad_free_popup_sub_title)

                                                    // A missing one-time offer or a missing formatted
                                                    // price becomes the empty string, which selects the
                                                    // no-price title below.
                                                    val price = productDetails.oneTimePurchaseOfferDetails?.formattedPrice ?: ""
                                                    val buttonTitle: String
                                                    // isBlank also treats a price of only spaces as no
                                                    // price. For a price "$2.99" and a remote label "Buy
                                                    // for", the button reads "Buy for $2.99"; without
                                                    // the remote label the bundled string gets the same
                                                    // space and price appended.
                                                    if (!price.isBlank()) {
                                                        val titleWithPrice = AppState.config
                                                            ?.getLogoLabel(LabelKey.AD_FREE_BUTTON_TITLE_WITH_PRICE)
                                                        buttonTitle = if (titleWithPrice != null) {
                                                            titleWithPrice + " " + price
                                                        } else {
                                                            dialog.context.getString(R.string.ad_free_button_title_with_price) + " " + price
                                                        }
                                                    } else {
                                                        buttonTitle = AppState.config
                                                            ?.getLogoLabel(LabelKey.AD_FREE_BUTTON_TITLE_WITHOUT_PRICE)
                                                            ?: dialog.context.getString(R.string.ad_free_button_title_without_price)
                                                    }
                                                    dialog.binding.buyButton.text = buttonTitle
                                                    dialog.show()
                                                    // This return is the only way out that avoids the
                                                    // exception below; reaching the end of the nested
                                                    // checks means some lookup returned null.
                                                    return
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // getResourceName turns the failing id into a package:type/name string, so the
                // message names the missing view rather than a raw integer.
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
        }

        // Counterpart of the popup job for a failed lookup: it logs the failure and ends the
        // purchase flow without showing anything.
        fun reportProductDetailFailure(activity: BillingActivity, result: BillingResult, errorParams: HashMap<*, *>) {
            // The error params are serialized to JSON for the event. purchaseInProgress is cleared
            // before the loading state is dismissed.
            activity.reportPurchaseEvent(AnalyticsEvent.FAIL_TO_FETCH_PRODUCT_DETAIL, result.responseCode, customString = Gson().toJson(errorParams))
            activity.purchaseInProgress = false
            activity.dismissLoadingOnUi()
        }

        // The listener interface is only known at runtime, so a dynamic Proxy implementing it
        // forwards its calls to QueryListenerHandler, which holds the request and completion
        // callback.
        fun queryByProductType(wrapper: BillingClientWrapper, request: QueryRequest, callback: Runnable) {
            // Once a crash is recorded for the wrapper class, the whole query is skipped and the
            // callback is never handed to a listener.
            if (!CrashTracker.isTracked(BillingClientWrapper::class.java)) {
                try {
                    val proxy = Proxy.newProxyInstance(wrapper.listenerClass.classLoader,
                        arrayOf<Class<*>>(wrapper.listenerClass), QueryListenerHandler(wrapper, request, callback))
                    val queryMethod: Method = wrapper.queryMethod
                    var client: Any? = null
                    // If the wrapper instance is tracked, or reading billingClient throws, client
                    // stays null and the query is still invoked with that null receiver. Anything
                    // that call throws is caught by the outer catch and reported against the
                    // wrapper class.
                    if (!CrashTracker.isTracked(wrapper)) {
                        try {
                            client = wrapper.billingClient
                        } catch (th: Throwable) {
                            CrashTracker.reportCrash(wrapper, th)
                        }
                    }
                    // Exceptions thrown by the query itself come back wrapped in
                    // InvocationTargetException, which the outer catch also takes.
                    queryMethod.invoke(client, request.productType, proxy)
                } catch (th: Throwable) {
                    CrashTracker.reportCrash(BillingClientWrapper::class.java, th)
                }
            }
        }

        // Follows the same guard pattern as the product type query. Here, though, the handler gets
        // the request and callback as an array with selector 1, and the query takes a params
        // object built through the wrapper's reflected builder methods.
        fun queryWithParams(wrapper: ProductBillingClientWrapper, request: QueryRequest, callback: Runnable) {
            if (!CrashTracker.isTracked(ProductBillingClientWrapper::class.java)) {
                try {
                    val listener = Proxy.newProxyInstance(wrapper.listenerClass.classLoader,
                        arrayOf<Class<*>>(wrapper.listenerClass),
                        ListenerInvocationHandler(wrapper, arrayOf<Any?>(request, callback), 1))
                    val queryMethod: Method = wrapper.queryMethod
                    var queryParams: Any? = null
                    val client: Any?
                    if (!CrashTracker.isTracked(wrapper)) {
                        client = try {
                            wrapper.billingClient
                        } catch (th: Throwable) {
                            CrashTracker.reportCrash(wrapper, th)
                            null
                        }
                    } else {
                        client = null
                    }
                    // A second instance check runs here, so a crash reported while reading
                    // billingClient can skip building the params; queryParams then stays null.
                    if (!CrashTracker.isTracked(wrapper)) {
                        try {
                            // Build the query parameters reflectively: newBuilder() -> setProductType(type) -> build()
                            val builder = wrapper.newBuilderMethod.invoke(null)
                            val typedBuilder = wrapper.setProductTypeMethod.invoke(builder, request.productType)
                            queryParams = wrapper.buildMethod.invoke(typedBuilder)
                        } catch (th: Throwable) {
                            CrashTracker.reportCrash(wrapper, th)
                        }
                    }
                    // Invoked even when client or queryParams is null; any throwable goes to the
                    // outer catch and is reported against the wrapper class.
                    queryMethod.invoke(client, queryParams, listener)
                } catch (th: Throwable) {
                    CrashTracker.reportCrash(ProductBillingClientWrapper::class.java, th)
                }
            }
        }

        // A call canceled while its response was in flight goes to onFailure with an IOException
        // whose message is "Canceled", and the response is not delivered.
        fun deliverResponse(holder: CallHolder, callback: HttpCallback, response: HttpResponse) {
            // holder.call must be an HttpCall; any other type throws ClassCastException before
            // either callback runs.
            val call = holder.call as HttpCall
            if (call.canceler.isCanceled()) {
                callback.onFailure(call, IOException("Canceled"))
            } else {
                callback.onResponse(call, response)
            }
        }

        // Passes the throwable through unchanged and, unlike the response path, does not check for
        // cancellation.
        fun deliverFailure(holder: CallHolder, callback: HttpCallback, e: Throwable) {
            callback.onFailure(holder.call as HttpCall, e)
        }

        // On a device without the font provider, createConfig returns null and the elvis turns
        // that into a RuntimeException. Like any failure during setup or while starting the load,
        // it is reported through callback.onFailed.
        fun loadEmojiMetadata(loader: EmojiLoader, callback: LoaderCallback, executor: ThreadPoolExecutor) {
            try {
                val config = EmojiLoader.createConfig(loader.context)
                    ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                val metadataLoader = config.metadataLoader as FontMetadataLoader
                // The executor is assigned while holding the loader's lock, so other code that
                // synchronizes on that lock sees the assignment.
                synchronized(metadataLoader.lock) {
                    metadataLoader.executor = executor
                }
                (config.metadataLoader as MetadataLoader).load(MetadataLoadCallback(callback, executor))
            } catch (e: Throwable) {
                callback.onFailed(e)
                // After shutdown the executor accepts no new tasks, but tasks already submitted
                // still run.
                executor.shutdown()
            }
        }

        // On success finishLogin gets the values and a null error. If applyResult throws a
        // LoginException, finishLogin gets null values and the exception; other exception types
        // leave run uncaught.
        fun finishWebLogin(handler: WebLoginHandler, request: LoginRequest, values: Bundle?) {
            try {
                handler.applyResult(request, values)
                // finishLogin runs inside the try, so a LoginException it throws leads to a second
                // finishLogin call carrying that error.
                handler.finishLogin(request, values, null)
            } catch (e: LoginException) {
                handler.finishLogin(request, null, e)
            }
        }

        // The first matching catch clause wins. A ServiceException is therefore handled with its
        // request error details before the general LoginException clause can take it.
        fun completeLogin(handler: AppLoginHandler, request: LoginRequest, values: Bundle?) {
            try {
                handler.applyResult(request, values)
                // onLoginSuccess also runs inside the try, so a ServiceException or LoginException
                // it throws is reported through onLoginError after success was already signalled.
                handler.onLoginSuccess(request, values)
            } catch (e: ServiceException) {
                // The error type and message are passed as they are, while the numeric error code
                // is turned into a string.
                val requestError = e.requestError
                handler.onLoginError(request, requestError.errorType, requestError.errorMessage(),
                    requestError.errorCode.toString())
            } catch (e: LoginException) {
                // Only the exception message is available here, so the error type and code are
                // passed as null.
                handler.onLoginError(request, null, e.message, null)
            }
        }

        // Casting null to a non-null type here throws; only the Bundle? casts accept a null extra.
        when (kind) {
            0->{
                showAdFreePopup(target as BillingActivity, payload as BillingResult, extra as ProductDetails)
            }
            1->{
                reportProductDetailFailure(target as BillingActivity, payload as BillingResult, extra as HashMap<*, *>)
            }
            2->{
                queryByProductType(target as BillingClientWrapper, payload as QueryRequest, extra as Runnable)
            }
            3->{
                queryWithParams(target as ProductBillingClientWrapper, payload as QueryRequest, extra as Runnable)
            }
            4->{
                deliverResponse(target as CallHolder, payload as HttpCallback, extra as HttpResponse)
            }
            5->{
                deliverFailure(target as CallHolder, payload as HttpCallback, extra as Throwable)
            }
            6->{
                loadEmojiMetadata(target as EmojiLoader, payload as LoaderCallback, extra as ThreadPoolExecutor)
            }
            7->{
                finishWebLogin(target as WebLoginHandler, payload as LoginRequest, extra as Bundle?)
            }
            else -> {
                // Any kind other than 0 to 7, negatives included, lands in this branch.
                completeLogin(target as AppLoginHandler, payload as LoginRequest, extra as Bundle?)
            }
        }

    }
}
