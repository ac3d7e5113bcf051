package textview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The app's base text view for the split screens' circle labels. */
open class TextViewCompat(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
