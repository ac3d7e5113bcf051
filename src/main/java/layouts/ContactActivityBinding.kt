/*
 * Binds the contact form's toolbar, its description, the three input fields with their
 * TextInputLayout wrappers, and the send button, all looked up once when inflate builds the
 * binding. Each field has its wrapper beside it, so an error can be set on the layout while the
 * text is read from the edit text.
 */
package layouts

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.solritra.R
import com.solritra.ui.appWidgets.AppButton
import com.solritra.ui.appWidgets.AppTextView
import com.solritra.ui.appWidgets.custom.ToolBarLayout

/** Binding of the contact form (layout activity_contact). */
class ContactActivityBinding private constructor(val root: ConstraintLayout) {
    val toolbarLayout: ToolBarLayout = root.findViewById(R.id.contact_toolbar)!!
    val contactDesc: AppTextView = root.findViewById(R.id.contact_desc)!!
    val nameInputLayout: TextInputLayout = root.findViewById(R.id.contact_name_layout)!!
    val nameEditText: TextInputEditText = root.findViewById(R.id.contact_name_field)!!
    val emailInputLayout: TextInputLayout = root.findViewById(R.id.contact_email_layout)!!
    val emailEditText: TextInputEditText = root.findViewById(R.id.contact_email_field)!!
    val messageInputLayout: TextInputLayout = root.findViewById(R.id.contact_message_layout)!!
    val messageEditText: TextInputEditText = root.findViewById(R.id.contact_message_field)!!
    val sendButton: AppButton = root.findViewById(R.id.contact_send_button)!!

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ContactActivityBinding =
            ContactActivityBinding(inflater.inflate(R.layout.activity_contact, null, false) as ConstraintLayout)
    }
}
