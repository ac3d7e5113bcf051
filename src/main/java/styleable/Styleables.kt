/*
 * Kotlin names for three generated attribute arrays, read when the object is first used.
 */
package styleable

import com.solritra.R

/** The attribute sets of the split screens' custom views (res/values/attrs.xml). */
object Styleables {
    val BOX_LAYOUT: IntArray = R.styleable.BoxLayout
    val CURVE_IMAGE_VIEW: IntArray = R.styleable.CurveImageVIew
    val PROGRESS_VIEW: IntArray = R.styleable.ProgressView
}
