// Stand-in for com.baoyz.widget.PullRefreshLayout: a container for one scrolling child. Pulling
// the child down (while it is at its top) past a threshold and letting go shows a spinner and tells
// its OnRefreshListener; setRefreshing(true) from code shows the spinner only.
package com.baoyz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class PullRefreshLayout extends FrameLayout {

    /**
     * Told when the user pulls a com.baoyz.widget.PullRefreshLayout down far enough to ask for fresh
     * data. Not told when the code calls setRefreshing(true) itself.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    private final int touchSlop;
    /** How far (px) the child must be pulled for a refresh; it rests there while refreshing. */
    private final float threshold;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private OnRefreshListener listener;
    private int refreshStyle;
    private int[] colors = {0xFF000000};
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private float offset;
    private float angle;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        threshold = 64f * density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3f * density);
    }

    /** Every style is drawn as the same ring spinner here. */
    public void setRefreshStyle(int style) {
        this.refreshStyle = style;
        invalidate();
    }

    /** The spinner cycles through these colours. */
    public void setColorSchemeColors(int... colors) {
        if (colors != null && colors.length > 0) {
            this.colors = colors.clone();
        }
        invalidate();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Shows or hides the spinner; never tells the listener. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        dragging = false;
        moveContent(refreshing ? threshold : 0f);
    }

    private void moveContent(float y) {
        offset = y;
        View child = getChildAt(0);
        if (child != null) {
            child.setTranslationY(y);
        }
        invalidate();
    }

    private static boolean canScrollUp(View view) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean canPull() {
        View child = getChildAt(0);
        return isEnabled() && !refreshing && child != null && !canScrollUp(child);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            dragging = false;
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!canPull() && !dragging) {
                    return false;
                }
                float pulled = ev.getY() - downY;
                if (!dragging && pulled > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    moveContent(Math.min(Math.max(0f, pulled / 2f), threshold * 2f));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    if (offset >= threshold && isEnabled()) {
                        setRefreshing(true);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        moveContent(0f);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    moveContent(0f);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (offset <= 0f) {
            return;
        }
        float radius = Math.min(threshold, offset) / 4f;
        float cx = getWidth() / 2f;
        float cy = Math.min(threshold, offset) / 2f;
        box.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setColor(colors[((int) (angle / 360f)) % colors.length]);
        if (refreshing) {
            canvas.drawArc(box, angle % 360f, 270f, false, paint);
            angle = (angle + 8f) % (360f * colors.length);
            postInvalidateOnAnimation();
        } else {
            // the ring closes as the pull nears the threshold
            canvas.drawArc(box, -90f, 360f * Math.min(1f, offset / threshold), false, paint);
        }
    }
}
