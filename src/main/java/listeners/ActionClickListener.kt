/*
 * Dispatches a tap on the profile setup screen by actionType: 0 starts sign-in marked as coming
 * from the wizard, and any other value treats the tapped view as one of the five income options.
 */
package listeners

import android.view.View
import app.signin.BaseSignInActivity
import app.ui.ClickListener
import com.solritra.ui.Login.UserInitializeActivity

/**
 * Clicks on the profile setup screen: actionType 0 opens sign-in, 1 selects the clicked
 * approximate-income option (and clears the others).
 */
class ActionClickListener(private val activity: UserInitializeActivity, private val actionType: Int) : ClickListener() {

    override fun onClick(view: View) {
        when (actionType) {
            0 -> BaseSignInActivity.startLoginActivity(activity, fromWizard = true)
            else -> {
                val options = listOf(
                    activity.approxIncomeOneText,
                    activity.approxIncomeTwoText,
                    activity.approxIncomeThreeText,
                    activity.approxIncomeFourText,
                    activity.approxIncomeFiveText
                )
                // Comparing ids selects the tapped option and clears the rest, so exactly one
                // stays selected; a view outside the list clears all five.
                options.forEach { it.isSelected = it.id == view.id }
            }
        }
    }
}
