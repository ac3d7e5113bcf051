// Stand-in for a library's closable fragment (ClickDispatcher's default branch closes it);
// ClickDispatcher imported it from app.shared, which stays out of the build.
package app.fragments

interface FragmentController {
    fun onCloseClick()
}
