/*
 * Gives resource access without a caller context by reading the context held in contextRef.
 * Because the reference is weak, each lookup falls back to an empty or zero value before it is set
 * or once it is cleared.
 */
package jalrinia

import android.content.Context
import java.lang.ref.WeakReference

/** The Application, set by AppContext.onCreate. */
object AppContextHolder {
    var contextRef: WeakReference<Context>? = null

    /** The string resource (formatted with args when given); empty when no context is held. */
    fun getString(id: Int, vararg args: Any?): String {
        val resources = contextRef?.get()?.resources ?: return ""
        // With no args the plain getString is used, so the text comes back unformatted and a
        // literal % stays as written.
        return if (args.isEmpty()) resources.getString(id) else resources.getString(id, *args)
    }

    /** The colour resource, or null when no context is held. */
    fun colorOrNull(id: Int): Int? = contextRef?.get()?.let { androidx.core.content.ContextCompat.getColor(it, id) }

    /** The dimension resource in pixels; 0 when no context is held. */
    fun getDimension(id: Int): Float = contextRef?.get()?.resources?.getDimension(id) ?: 0f

    /** The dimension resource in whole pixels; 0 when no context is held. */
    fun getDimenPx(id: Int): Int = contextRef?.get()?.resources?.getDimensionPixelSize(id) ?: 0

    /** The drawable resource decoded as a bitmap (vector and shape drawables drawn into one). */
    fun loadBitmap(context: android.content.Context, id: Int): android.graphics.Bitmap? {
        val drawable = androidx.core.content.ContextCompat.getDrawable(context, id) ?: return null
        // A decoded bitmap is returned as is, not copied, so drawing into it changes the
        // drawable's own bitmap.
        if (drawable is android.graphics.drawable.BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
        // Drawables with no intrinsic size, such as colour fills that report -1, are drawn into a
        // 1x1 bitmap.
        val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 1
        val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1
        val bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888)
        val canvas = android.graphics.Canvas(bitmap)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }
}
