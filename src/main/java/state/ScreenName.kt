/*
 * Declaration order fixes the ordinals: 0 for SPLASH_SCREEN up to 4 for WEBVIEW_SCREEN.
 */
package state

/** Screen names reported through logFirebaseEvent. */
enum class ScreenName {
    SPLASH_SCREEN,
    REGISTER_SCREEN,
    USER_INITIALIZATION_SCREEN,
    SEARCH_SCREEN,
    WEBVIEW_SCREEN
}
