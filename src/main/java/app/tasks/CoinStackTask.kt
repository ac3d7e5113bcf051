package app.tasks

import com.solritra.ui.appWidgets.appCoinWidget.CoinStack
import com.solritra.ui.appWidgets.appCoinWidget.HomeCoinBox

/**
 * Follow-up of a coin stack's drop animation (kind 5, posted when its second-to-last coin lands):
 * the coin box then drops the next stack.
 */
class CoinStackTask(
    private val stack: CoinStack,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            else -> (stack.listener as? HomeCoinBox)?.showNextStack(stack)
        }
    }
}
