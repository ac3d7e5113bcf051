package pin.dialog

import androidx.recyclerview.widget.RecyclerView
import app.binding.FrameHolder

/** A row of the profile popup menu (menu_item). */
class MenuItemViewHolder(val frameHolder: FrameHolder) : RecyclerView.ViewHolder(frameHolder.frame)
