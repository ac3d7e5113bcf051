/*
 * Wraps the splash layout and its logo text. inflate creates the layout without a parent and
 * delegates to bind, whose argument must be a ConstraintLayout root or the cast throws.
 */
package com.solritra.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.solritra.R
import com.solritra.ui.appWidgets.AppTextView

/** Binding of the splash screen (layout activity_splash). */
class SplashBinding private constructor(val root: ConstraintLayout) {
    val textLogo: AppTextView = root.findViewById(R.id.textLogo)!!

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SplashBinding =
            bind(inflater.inflate(R.layout.activity_splash, null, false))

        @JvmStatic
        fun bind(view: View): SplashBinding = SplashBinding(view as ConstraintLayout)
    }
}
