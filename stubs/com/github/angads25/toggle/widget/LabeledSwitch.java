// Stand-in for com.github.angads25:toggle's LabeledSwitch (the library is not served by the
// registry): a small working two-state switch. A tap flips it (when enabled) and calls its
// OnToggledListener with the new state; setOn changes the state silently. It draws a rounded
// track with a thumb on the left (off) or right (on) and an ON/OFF label.
package com.github.angads25.toggle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.angads25.toggle.model.ToggleableView;

public class LabeledSwitch extends ToggleableView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private String labelOn = "ON";
    private String labelOff = "OFF";
    private int colorOn = Color.parseColor("#2E7D32");
    private int colorOff = Color.parseColor("#9E9E9E");

    public LabeledSwitch(Context context) {
        super(context);
        init();
    }

    public LabeledSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LabeledSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClickable(true);
        setFocusable(true);
    }

    public String getLabelOn() { return labelOn; }
    public void setLabelOn(String labelOn) { this.labelOn = labelOn; invalidate(); }
    public String getLabelOff() { return labelOff; }
    public void setLabelOff(String labelOff) { this.labelOff = labelOff; invalidate(); }
    public int getColorOn() { return colorOn; }
    public void setColorOn(int colorOn) { this.colorOn = colorOn; invalidate(); }
    public int getColorOff() { return colorOff; }
    public void setColorOff(int colorOff) { this.colorOff = colorOff; invalidate(); }

    /** A tap flips the state and tells the listener; a disabled switch ignores it. */
    @Override
    public boolean performClick() {
        super.performClick();
        if (!isEnabled()) {
            return false;
        }
        isOn = !isOn;
        invalidate();
        if (onToggledListener != null) {
            onToggledListener.onSwitched(this, isOn);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        int w = resolveSize((int) (72 * d), widthMeasureSpec);
        int h = resolveSize((int) (30 * d), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        int track = isOn ? colorOn : colorOff;
        paint.setColor(isEnabled() ? track : Color.argb(120, Color.red(track), Color.green(track), Color.blue(track)));
        paint.setStyle(Paint.Style.FILL);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        float pad = h * 0.1f;
        float r = h / 2 - pad;
        // The thumb jumps straight to its end position, unlike the library's LabeledSwitch, which
        // animates it sliding across.
        float cx = isOn ? w - pad - r : pad + r;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, h / 2, r, paint);
        paint.setTextSize(h * 0.4f);
        paint.setTextAlign(Paint.Align.CENTER);
        String label = isOn ? labelOn : labelOff;
        float tx = isOn ? (w - 2 * r - pad) / 2 : (w + 2 * r + pad) / 2;
        float ty = h / 2 - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(label, tx, ty, paint);
    }
}
