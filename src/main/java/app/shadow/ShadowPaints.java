/*
 * Sets up a path, a fill paint, a transparent paint and two dither-enabled fill paints. It also
 * derives three colors from opaque black with alpha values 68, 20 and 0, and the fill paint takes
 * the first of them.
 */
package app.shadow;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public final class ShadowPaints {

    public final Path path;
    public final Paint fillPaint;

    public final Paint clearPaint;

    public int startColor;
    public int midColor;
    public int endColor;

    public final Paint ambientPaint;
    public final Paint spotPaint;

    /**
     * These arrays are static and shared by every instance. The color arrays start zeroed and are
     * not filled here, and each stop array has one entry per color slot, three and four.
     */
    public static final int[] ambientColors = new int[3];
    public static final float[] ambientStops = { 0.0f, 0.5f, 1.0f };

    public static final int[] spotColors = new int[4];
    public static final float[] spotStops = { 0.0f, 0.0f, 0.5f, 1.0f };

    public ShadowPaints() {

        this.path = new Path();

        this.fillPaint = new Paint();
        this.clearPaint = new Paint();

        this.startColor = colors.ColorTools.withAlpha(0xFF000000, 68);
        this.midColor = colors.ColorTools.withAlpha(0xFF000000, 20);
        this.endColor = colors.ColorTools.withAlpha(0xFF000000, 0);

        this.fillPaint.setColor(this.startColor);
        this.clearPaint.setColor(Color.TRANSPARENT);

        this.ambientPaint = new Paint(Paint.DITHER_FLAG);
        this.ambientPaint.setStyle(Paint.Style.FILL);

        // The copy is made after ambientPaint's flag and style are set, so spotPaint also starts
        // with dithering and FILL style.
        this.spotPaint = new Paint(this.ambientPaint);
    }
}
