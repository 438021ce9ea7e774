/*
 * A drawn slider whose value stays within min to max. Taps and drags map the touch x across the
 * padded width to a value, round it to steps, pull it to the snap value and report it to the
 * listener. Drawing maps values back to x with the same padded scale.
 */
package ly.img.android.pesdk.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider between a minimum and a maximum, in a number of steps. The bar is filled from the
 * neutral point to the value; the value snaps to the snap value when close to it. The value and
 * the neutral point can be animated (setValue, setNeutralStartPoint).
 */
public class SeekSlider extends View {

    /**
     * onOnSeekBarValueChange comes on every handled touch event; onOnSeekBarThumbLeaved comes in
     * addition when the finger lifts.
     */
    public interface OnSeekBarChangeListener {
        void onOnSeekBarValueChange(SeekSlider bar, float value);

        void onOnSeekBarThumbLeaved(SeekSlider bar, float value);
    }

    private float min = 0f;
    private float max = 1f;
    private int steps = 0;
    private Float snapValue;
    private float value;
    private float neutralStartPoint;
    private OnSeekBarChangeListener listener;
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SeekSlider(Context context) {
        this(context, null);
    }

    public SeekSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setColor(Color.GRAY);
        track.setStrokeWidth(4f);
        fill.setColor(Color.WHITE);
        fill.setStrokeWidth(6f);
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = Math.max(min, Math.min(max, value));
        invalidate();
    }

    public float getNeutralStartPoint() {
        return neutralStartPoint;
    }

    public void setNeutralStartPoint(float neutralStartPoint) {
        this.neutralStartPoint = neutralStartPoint;
        invalidate();
    }

    /**
     * Clamps the current value into the new range again, for example 1.5 becomes 1 when the range
     * becomes 0 to 1.
     */
    public void setAbsoluteMinMaxValue(float min, float max) {
        this.min = min;
        this.max = max;
        setValue(value);
    }

    /**
     * Zero or less means no steps; steps and snap act only on touch input, not on setValue.
     */
    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setSnapValue(float snapValue) {
        this.snapValue = snapValue;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Maps a value linearly to x inside the padding: with min 0, max 1 and 100 px of usable width,
     * 0.25 lies 25 px right of the left padding.
     */
    private float xOf(float v) {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) * (v - min) / (max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(xOf(min), y, xOf(max), y, track);
        canvas.drawLine(xOf(neutralStartPoint), y, xOf(value), y, fill);
        canvas.drawCircle(xOf(value), y, 12f, fill);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float usable = getWidth() - getPaddingLeft() - getPaddingRight();
        // A view with no usable width does not take the touch.
        if (usable <= 0f) {
            return false;
        }
        float v = min + (max - min) * Math.max(0f, Math.min(1f, (event.getX() - getPaddingLeft()) / usable));
        if (steps > 0) {
            // Rounds to the nearest of steps equal parts: with a range of 0 to 1 and 4 steps, 0.6
            // gives 2.4, which rounds to 2, so 0.5.
            v = min + Math.round((v - min) / (max - min) * steps) * (max - min) / steps;
        }
        // Snaps within a fiftieth of the range: for -1 to 1 that is 0.04, so 0.03 near a snap
        // value of 0 becomes 0.
        if (snapValue != null && Math.abs(v - snapValue) < (max - min) / 50f) {
            v = snapValue;
        }
        setValue(v);
        if (listener != null) {
            listener.onOnSeekBarValueChange(this, value);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                listener.onOnSeekBarThumbLeaved(this, value);
            }
        }
        return true;
    }
}
