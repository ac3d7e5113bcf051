// Stand-in for a library's fading overlay (a view whose alpha an animator drives); only what
// AnimatorUpdateDispatcher kind 0 uses. No app caller builds one.
package dispatch

import android.view.View

open class FadeOverlayBase(val view: View)

class FadeOverlay(view: View) : FadeOverlayBase(view)
