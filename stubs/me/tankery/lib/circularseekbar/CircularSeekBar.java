// Stand-in for me.tankery.lib.circularseekbar.CircularSeekBar: a View drawing a ring with an arc of
// progress/max and a pointer at its end. setProgress does not clamp to max (the app sets progress
// before max); setMax resets the progress to 0 only when the new max is not above it.
package me.tankery.lib.circularseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircularSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private final float strokeWidth;
    private float max = 100f;
    private float progress;
    private int pointerColor = Color.rgb(0x23, 0x3d, 0x59);

    public CircularSeekBar(Context context) {
        this(context, null);
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = 5f * getResources().getDisplayMetrics().density;
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setMax(float max) {
        // Any max is stored here, even zero or less, and onDraw then draws an empty arc; the
        // library ignores a max that is not above zero.
        if (max <= progress) {
            progress = 0f;
        }
        this.max = max;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setPointerColor(int color) {
        this.pointerColor = color;
        invalidate();
    }

    /**
     * This view only draws and handles no touches, so the pointer cannot be dragged as it can in
     * the library.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = strokeWidth * 1.5f;
        box.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        if (box.width() <= 0 || box.height() <= 0) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.LTGRAY);
        canvas.drawOval(box, paint);

        float sweep = max > 0 ? 360f * Math.max(0f, Math.min(1f, progress / max)) : 0f;
        paint.setColor(pointerColor);
        canvas.drawArc(box, -90f, sweep, false, paint);

        double end = Math.toRadians(sweep - 90f);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(box.centerX() + (float) (Math.cos(end) * box.width() / 2),
                box.centerY() + (float) (Math.sin(end) * box.height() / 2), strokeWidth * 1.5f, paint);
    }
}
