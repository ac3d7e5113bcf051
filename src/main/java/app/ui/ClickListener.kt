package app.ui

import android.view.View

/** Base of the app's click handlers: each subclass reacts to a click on its view. */
abstract class ClickListener : View.OnClickListener {
    abstract override fun onClick(view: View)
}
