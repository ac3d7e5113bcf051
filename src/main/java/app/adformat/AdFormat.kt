/*
 * Lists the ad formats a screen can request; only banners exist.
 */
package app.adformat

/** The kind of ad a screen shows (the screens with ad rows ask for banners). */
enum class AdFormat {
    BANNER
}
