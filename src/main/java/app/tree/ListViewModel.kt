package app.tree

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.taxcalc.ConfigNode

class ListViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * entries stays null until assigned, and searchNodes starts empty.
     */
    var entries: List<ConfigNode>? = null
    val searchNodes = ArrayList<ConfigNode>()
}
