/*
 * Stand-in for SwipeRevealLayout (not project code; no registry serves it): a small working replacement with
 * the members the app calls. Of its two children, the first (the secondary view) lies at the end, behind the
 * second (the main view); a swipe towards the start moves the main view aside and shows the secondary one.
 */
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {

    private final int touchSlop;
    private float downX;
    private float startTranslation;
    private boolean dragging;

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View secondary = getChildAt(0);
        ((LayoutParams) secondary.getLayoutParams()).gravity = Gravity.END | Gravity.CENTER_VERTICAL;
    }

    private View mainView() {
        return getChildAt(1);
    }

    private int revealWidth() {
        return getChildAt(0).getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            startTranslation = mainView().getTranslationX();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                startTranslation = mainView().getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float translation = Math.max(-revealWidth(), Math.min(0, startTranslation + event.getX() - downX));
                mainView().setTranslationX(translation);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // past half of the secondary view, it stays open
                if (mainView().getTranslationX() < -revealWidth() / 2f) open(true);
                else close(true);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public void open(boolean animation) {
        move(-revealWidth(), animation);
    }

    public void close(boolean animation) {
        move(0, animation);
    }

    private void move(float translation, boolean animation) {
        if (animation) mainView().animate().translationX(translation).start();
        else mainView().setTranslationX(translation);
    }
}
