/*
 * An abstract ConstraintLayout base that stores one long amount. Subclasses supply the caption,
 * text colour and bold styling, and the base can also draw a border.
 */
package valuelayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A split-screen box that shows one amount. The amount last set is kept (getValue); subclasses
 * show it in their caption.
 */
public abstract class ValueLayout extends ConstraintLayout {

    /**
     * Stays 0 until setValue is called.
     */
    private long value;

    public ValueLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    /** Shows an animated amount. */
    public void applyAnimatedValue(int value) {
        // Here it only stores the int, widened to long.
        setValue(value);
    }

    /** Draws a thin border of the given colour around the box. */
    public void applyBorderColor(int color) {
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.TRANSPARENT);
        // The stroke is the screen density rounded, with a minimum of 1 pixel: density 2.75 gives
        // a 3-pixel border.
        border.setStroke(Math.max(1, Math.round(getResources().getDisplayMetrics().density)), color);
        // Replaces whatever background the box had before.
        setBackground(border);
    }

    public abstract void setTextColor(int color);

    public abstract void applyBoldStyle();
}
