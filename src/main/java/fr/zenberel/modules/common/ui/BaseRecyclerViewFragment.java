package fr.zenberel.modules.common.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.R;
import fr.zenberel.modules.common.cache.CacheStrategy;

/**
 * A module screen made of a list (R.id.recyclerView) in a pull-to-refresh (R.id.swipe), with the
 * loading and error views of UIStateDelegate. Its `_` class binds recyclerView and swipe, then calls
 * configureSwipeRefreshLayout, which calls afterViews.
 */
public abstract class BaseRecyclerViewFragment extends AbstractModuleFragment {

    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipe;
    protected UIStateDelegate stateDelegate;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflateViewWithTheme(inflater, container, R.layout.lp_common_recycler_fragment);
    }

    protected void configureSwipeRefreshLayout() {
        stateDelegate = new UIStateDelegate(getView(), R.id.swipe);
        if (recyclerView != null && recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        if (swipe != null) {
            swipe.setOnRefreshListener(() -> {
                swipe.setRefreshing(false);
                load(CacheStrategy.ASYNC_ONLY);
            });
        }
        afterViews();
    }

    public void setEnabledSwipeRefreshLayout(boolean enabled) {
        if (swipe != null) {
            swipe.setEnabled(enabled);
        }
    }

    protected abstract void afterViews();

    /** Loads the list with a CacheStrategy. */
    protected abstract void load(int maxCache);
}
