/*
 * Names each reported purchase-flow step; a constant's reported string is its name in lower case.
 */
package app.common

/** The go-ad-free purchase progress steps the app reports (to the server and as analytics events). */
enum class AnalyticsEvent {
    TAPPED_GO_AD_FREE,
    FETCHED_PRODUCT_DETAIL,
    FAIL_TO_FETCH_PRODUCT_DETAIL,
    DISMISSED_GO_AD_FREE_INFO_POPUP,
    GO_AD_FREE_PURCHASE_SUCCESS,
    GO_AD_FREE_PURCHASE_FAILURE;

    /**
     * For example, TAPPED_GO_AD_FREE gives tapped_go_ad_free, so renaming a constant changes the
     * reported string.
     */
    val value: String
        get() = name.lowercase()
}
