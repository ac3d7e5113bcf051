/*
 * An image view that shows one of four corner curve drawables, chosen by the split_corner
 * attribute or by setting corner. The constructor only reads the corner. updateCurveImage loads
 * the matching drawable, turns it into a Bitmap and sets it, so it must be called after corner is
 * set or changed.
 */
package com.solritra.ui.appWidgets.taxSplitBox

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.VectorDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.solritra.R
import enums.Corner
import styleable.Styleables

class CurveImageVIew : AppCompatImageView {

  /**
   * Defaults to LEFT_TOP; the constructor replaces it with Corner.fromValue of split_corner,
   * passing "left_top" when the attribute is absent.
   */
  var corner = Corner.LEFT_TOP

  constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet, 0) {

    // Recycled in finally, so the TypedArray is released even if reading the corner throws.
    val ta = context.theme.obtainStyledAttributes(attributeSet, Styleables.CURVE_IMAGE_VIEW, 0, 0)
    try {
      corner = Corner.fromValue(ta.getString(R.styleable.CurveImageVIew_split_corner) ?: "left_top")
    }
    finally {
      ta.recycle()
    }
  }

  fun updateCurveImage() {

    // The four branches differ only in the drawable resource they load.
    when (corner) {

      Corner.LEFT_TOP -> {
        val drawable =  ContextCompat.getDrawable(context,R.drawable.curve_top_left)
        // A bitmap drawable is decoded again from the same resource id; a vector drawable is drawn
        // at its intrinsic size onto a new ARGB_8888 bitmap.
        val bitmap = when (drawable) {
          is BitmapDrawable -> {
            BitmapFactory.decodeResource(context.resources, R.drawable.curve_top_left)
          }
          is VectorDrawable -> {
            val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // Sets the bounds to the whole bitmap, since draw renders only within the drawable's
            // bounds.
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            bitmap
          }
          else -> throw IllegalArgumentException("unsupported drawable type")
        }

        this.setImageBitmap(bitmap)
      }

      Corner.RIGHT_TOP -> {
        val drawable =  ContextCompat.getDrawable(context,R.drawable.curve_top_right)
        val bitmap = when (drawable) {
          is BitmapDrawable -> {
            BitmapFactory.decodeResource(context.resources, R.drawable.curve_top_right)
          }
          is VectorDrawable -> {
            val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            bitmap
          }
          else -> throw IllegalArgumentException("unsupported drawable type")
        }

        this.setImageBitmap(bitmap)
      }

      Corner.LEFT_BOTTOM -> {
        val drawable =  ContextCompat.getDrawable(context,R.drawable.curve_left_bottom)
        val bitmap = when (drawable) {
          is BitmapDrawable -> {
            BitmapFactory.decodeResource(context.resources, R.drawable.curve_left_bottom)
          }
          is VectorDrawable -> {
            val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            bitmap
          }
          else -> throw IllegalArgumentException("unsupported drawable type")
        }

        this.setImageBitmap(bitmap)
      }

      Corner.RIGHT_BOTTOM -> {
        val drawable =  ContextCompat.getDrawable(context,R.drawable.curve_right_bottom)
        val bitmap = when (drawable) {
          is BitmapDrawable -> {
            BitmapFactory.decodeResource(context.resources, R.drawable.curve_right_bottom)
          }
          is VectorDrawable -> {
            val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            bitmap
          }
          else -> throw IllegalArgumentException("unsupported drawable type")
        }

        this.setImageBitmap(bitmap)
      }
    }
  }

}
