// Stand-ins for a library's text-field end-icon delegates (clear text, a custom action, password
// toggle); only what ClickDispatcher kinds 1-3 use. No app caller builds one.
package dispatch

import android.widget.EditText

interface ClearableField {
    val view: EditText?
    fun refresh()
}

interface ActionTrigger {
    fun trigger()
}

interface PasswordToggleField {
    val textView: EditText?
    fun refresh()
}
