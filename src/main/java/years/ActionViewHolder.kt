package years

import androidx.recyclerview.widget.RecyclerView
import app.binding.FrameHolder

/** A row of the financial-year dropdown (action_item). */
class ActionViewHolder(val frameHolder: FrameHolder) : RecyclerView.ViewHolder(frameHolder.frame)
