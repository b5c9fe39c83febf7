package fr.zenberel.modules.common.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import fr.zenberel.modules.common.R;

/**
 * Shows one of a screen's states: its loading view (R.id.lp_common_loading), its data view or its
 * error view (R.id.lp_common_error, message in R.id.lp_common_error_message). Views the layout does
 * not have are skipped.
 */
public class UIStateDelegate {

    public enum UIState { LOADING, DATA, ERROR }

    /** Told when a view that loads by itself (e.g. the runway map) changes state. */
    public interface OnStateChangeListener {
        void onStateChange(UIState state);
    }

    private final View loadingView;
    private final View dataView;
    private final View errorView;
    private final TextView errorMessage;

    public UIStateDelegate(@Nullable View root, @IdRes int dataViewId) {
        loadingView = root != null ? root.findViewById(R.id.lp_common_loading) : null;
        dataView = root != null ? root.findViewById(dataViewId) : null;
        errorView = root != null ? root.findViewById(R.id.lp_common_error) : null;
        errorMessage = root != null ? root.findViewById(R.id.lp_common_error_message) : null;
    }

    /** The views themselves: loading, data, an empty view, error and its message (each may be null). */
    public UIStateDelegate(@Nullable View loadingView, @Nullable View dataView, @Nullable View emptyView,
                           @Nullable View errorView, @Nullable TextView errorMessage) {
        this.loadingView = loadingView;
        this.dataView = dataView;
        this.errorView = errorView;
        this.errorMessage = errorMessage;
    }

    public void setState(UIState state) {
        show(loadingView, state == UIState.LOADING);
        show(dataView, state == UIState.DATA);
        show(errorView, state == UIState.ERROR);
    }

    public void error() {
        error((String) null);
    }

    public void error(@Nullable Exception e) {
        error(e != null ? e.getLocalizedMessage() : null);
    }

    /** Shows the error view with the message, or the default one when it is null. */
    public void error(@Nullable String message) {
        if (errorMessage != null) {
            if (message != null) {
                errorMessage.setText(message);
            } else {
                errorMessage.setText(R.string.lp_common_error_default);
            }
        }
        setState(UIState.ERROR);
    }

    private static void show(@Nullable View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
