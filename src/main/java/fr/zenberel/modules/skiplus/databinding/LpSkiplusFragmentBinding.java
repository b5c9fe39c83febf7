/*
 * Binds the lp_skiplus_fragment layout: it holds the ConstraintLayout root together with the
 * container frame and the loading progress bar, found by id. Both inflate overloads inflate
 * without attaching and then pass the root to bind, which throws if either child view is absent.
 */
package fr.zenberel.modules.skiplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.zenberel.modules.skiplus.R;

public final class LpSkiplusFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final ProgressBar loading;

    private LpSkiplusFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout container, @NonNull ProgressBar loading) {
        this.rootView = rootView;
        this.container = container;
        this.loading = loading;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LpSkiplusFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LpSkiplusFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches, so the view is added exactly once below. When attachToParent
        // is true, parent must be non-null, or addView throws.
        View root = inflater.inflate(R.layout.lp_skiplus_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LpSkiplusFragmentBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before searching, so a break out of this block leaves id on the
        // first missing view. For example, if container is found but loading is not, the message
        // names R.id.loading. The root must also be a ConstraintLayout, or the cast throws.
        missingId: {
            id = R.id.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.loading;
            ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            return new LpSkiplusFragmentBinding((ConstraintLayout) rootView, container, loading);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
