package app.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Holder of a row that shows no data. */
class DetailEmptyHolder(view: View) : RecyclerView.ViewHolder(view)
