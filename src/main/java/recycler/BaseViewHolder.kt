package recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Base of the app's RecyclerView holders. */
open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
