// Stand-in for the SlidingRootNav library's root layout: holds the menu (first child) under the
// activity's content (second child) and slides and shrinks the content aside to show the menu,
// animated on openMenu/closeMenu or following a horizontal drag from the screen edge.
package com.yarolegovich.slidingrootnav;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.yarolegovich.slidingrootnav.callback.DragStateListener;

import java.util.List;

class SlidingRootNavLayout extends FrameLayout implements SlidingRootNav {
    /** Fixed id so the open state is saved and restored with the activity's views. */
    private static final int ID = 0x00fe5a11;
    /** Share of the width the content moves by when the menu is open. */
    private static final float DRAG_SHARE = 0.6f;
    /**
     * Together with DRAG_SHARE, this differs from the library, whose builder defaults to a fixed
     * 180 dp shift and a 0.65 end scale.
     */
    private static final float MIN_SCALE = 0.8f;
    private static final long DURATION = 250L;

    private final SlideGravity gravity;
    private final boolean contentClickableWhenMenuOpened;
    private final List<DragStateListener> listeners;
    private final int touchSlop;
    private final float edge;
    private final Rect hit = new Rect();
    private ValueAnimator animator;
    /** 0 closed, 1 open. */
    private float progress;
    /** The state the menu is in or moving to. */
    private boolean opened;
    private boolean moving;
    private boolean tracking;
    private boolean dragging;
    private float downX;
    private float downY;
    private float downProgress;

    SlidingRootNavLayout(Context context, SlideGravity gravity, boolean contentClickableWhenMenuOpened,
                         List<DragStateListener> listeners) {
        super(context);
        setId(ID);
        this.gravity = gravity;
        this.contentClickableWhenMenuOpened = contentClickableWhenMenuOpened;
        this.listeners = listeners;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edge = 24f * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean isMenuOpened() {
        return opened;
    }

    @Override
    public boolean isMenuClosed() {
        return !opened;
    }

    @Override
    public void openMenu() {
        animateTo(true);
    }

    @Override
    public void closeMenu() {
        animateTo(false);
    }

    /** Puts the menu open or closed at once, telling no listener. */
    void showMenu(boolean open) {
        stopAnimation();
        opened = open;
        apply(open ? 1f : 0f);
    }

    private View content() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private float maxShift() {
        return getWidth() * DRAG_SHARE * (gravity == SlideGravity.LEFT ? 1f : -1f);
    }

    private void apply(float value) {
        progress = value;
        View content = content();
        if (content != null) {
            float scale = 1f - (1f - MIN_SCALE) * value;
            content.setScaleX(scale);
            content.setScaleY(scale);
            content.setTranslationX(maxShift() * value);
        }
        if (getChildCount() > 0) {
            getChildAt(0).setVisibility(value > 0f ? VISIBLE : INVISIBLE);
        }
    }

    private void startMoving() {
        if (!moving) {
            moving = true;
            for (DragStateListener listener : listeners) {
                listener.onDragStart();
            }
        }
    }

    private void endMoving() {
        moving = false;
        for (DragStateListener listener : listeners) {
            listener.onDragEnd(opened);
        }
    }

    private void stopAnimation() {
        ValueAnimator running = animator;
        animator = null;
        if (running != null) {
            running.cancel();
        }
    }

    private void animateTo(boolean open) {
        if (open == opened && animator == null && progress == (open ? 1f : 0f)) {
            return;
        }
        stopAnimation();
        opened = open;
        startMoving();
        float target = open ? 1f : 0f;
        ValueAnimator next = ValueAnimator.ofFloat(progress, target);
        next.setDuration((long) (DURATION * Math.abs(target - progress)));
        next.addUpdateListener(a -> apply((Float) a.getAnimatedValue()));
        next.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                if (animator == a) {
                    animator = null;
                    apply(target);
                    endMoving();
                }
            }
        });
        animator = next;
        next.start();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        apply(progress);
    }

    /** Whether a touch at (x, y) starts a drag or a tap handled here rather than by a child. */
    private boolean startsHere(float x, float y) {
        if (progress == 0f) {
            return gravity == SlideGravity.LEFT ? x <= edge : x >= getWidth() - edge;
        }
        View content = content();
        if (content == null) {
            return false;
        }
        content.getHitRect(hit);
        return hit.contains((int) x, (int) y) && (!contentClickableWhenMenuOpened || progress < 1f);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = animator == null && startsHere(ev.getX(), ev.getY());
                dragging = false;
                downX = ev.getX();
                downY = ev.getY();
                downProgress = progress;
                // a touch on the content of an open menu is never passed to the content
                return tracking && progress > 0f && !contentClickableWhenMenuOpened;
            case MotionEvent.ACTION_MOVE:
                return tracking && isHorizontalDrag(ev);
            default:
                return false;
        }
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!tracking) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && isHorizontalDrag(ev)) {
                    dragging = true;
                    startMoving();
                }
                if (dragging && getWidth() > 0) {
                    float value = downProgress + (ev.getX() - downX) / maxShift();
                    apply(Math.max(0f, Math.min(1f, value)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                if (dragging) {
                    dragging = false;
                    boolean open = progress > 0.5f;
                    if (progress == (open ? 1f : 0f)) {
                        opened = open;
                        endMoving();
                    } else {
                        animateTo(open);
                    }
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && progress > 0f) {
                    closeMenu();
                }
                return true;
        }
        return true;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("super", super.onSaveInstanceState());
        state.putBoolean("opened", opened);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("super"));
        showMenu(bundle.getBoolean("opened"));
    }
}
