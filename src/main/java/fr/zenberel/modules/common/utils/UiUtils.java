package fr.zenberel.modules.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

public final class UiUtils {

    /** Share of the root view height the keyboard must cover to count as visible. */
    private static final float KEYBOARD_MIN_HEIGHT_RATIO = 0.15f;

    /**
     * Notified when the soft keyboard appears or disappears.
     */
    public interface KeyboardVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    private UiUtils() {
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Calls the listener each time the keyboard visibility changes, judged from how much of the
     * root view's window is hidden after each layout.
     */
    public static void setKeyboardVisibilityListener(View view, KeyboardVisibilityListener listener) {
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect visibleFrame = new Rect();
            private boolean visible;

            @Override
            public void onGlobalLayout() {
                // Read here, not at registration: a fragment's view is not attached to its window yet.
                View root = view.getRootView();
                root.getWindowVisibleDisplayFrame(visibleFrame);
                int hiddenHeight = root.getHeight() - visibleFrame.bottom;
                boolean nowVisible = hiddenHeight > root.getHeight() * KEYBOARD_MIN_HEIGHT_RATIO;
                if (nowVisible != visible) {
                    visible = nowVisible;
                    listener.onVisibilityChanged(nowVisible);
                }
            }
        };
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                v.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        });
    }

    /**
     * Adds a 1dp light gray line between the rows of a vertical list.
     */
    public static void addGrayDivider(RecyclerView recyclerView) {
        Context context = recyclerView.getContext();
        GradientDrawable line = new GradientDrawable();
        line.setColor(Color.LTGRAY);
        line.setSize(0, Math.max(1, (int) DimensUtils.convertDpToPx(context, 1)));
        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        divider.setDrawable(line);
        recyclerView.addItemDecoration(divider);
    }

    /**
     * Puts the drawable between the items of a list laid out in that orientation (RecyclerView.HORIZONTAL
     * or VERTICAL).
     */
    public static void addDivider(RecyclerView recyclerView, @DrawableRes int drawableRes, int orientation) {
        DividerItemDecoration divider = new DividerItemDecoration(recyclerView.getContext(), orientation);
        divider.setDrawable(ContextCompat.getDrawable(recyclerView.getContext(), drawableRes));
        recyclerView.addItemDecoration(divider);
    }
}
