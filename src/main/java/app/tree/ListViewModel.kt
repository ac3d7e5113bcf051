package app.tree

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class ListViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * entries stays null until assigned, and history starts empty.
     */
    var entries: List<Any>? = null
    val history = ArrayList<Any>()
}
