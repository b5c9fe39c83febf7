/*
 * Shows the user's favourites in a list that is drawn twice: once right away with no app data,
 * then again when the source's apps come back from the repository. onCreateView must run first,
 * because showFavorites uses the list and empty views it stores. Each draw builds a new
 * FavoriteAdapter from the current apps and the saved favourites. A failed load leaves the first
 * list in place.
 */
package fr.zenberel.modules.favourites.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.androidannotations.annotations.EFragment;
import org.joda.time.DateTime;

import java.util.List;

import fr.zenberel.modules.appswitch.core.model.AppVersion;
import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.cache.ApiCache;
import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.common.favorite.FavoriteManager;
import fr.zenberel.modules.favourites.R;
import fr.zenberel.modules.favourites.core.rest.FavouritesRepository;

/**
 * The favourites screen: the user's favourite items, each with the app it belongs to (from the
 * resort's apps, loaded from the backend; without them the app names stay empty). A tap on a row
 * opens the item. Started as FavouritesFragment_.
 */
@EFragment
public class FavouritesFragment extends AbstractModuleFragment {

    private RecyclerView list;
    private View empty;
    /**
     * Null until the repository answers; FavoriteAdapter is built with it either way.
     */
    private List<AppVersion> apps;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflateViewWithTheme(inflater, container, R.layout.lp_favourites_fragment);
        list = view.findViewById(R.id.lp_favourites_list);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        empty = view.findViewById(R.id.lp_favourites_empty);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showFavorites();
        // sourceId is filled from the fragment arguments before onCreate, so it is set by the time
        // this runs.
        new FavouritesRepository().getApps(sourceId, CacheStrategy.ASYNC_IF_NEEDED, new ApiCache.Callback<List<AppVersion>>() {
            @Override
            public void onDataRetrieved(List<AppVersion> data, DateTime expirationDate, boolean fromCache, Exception e) {
                apps = data;
                // The answer may arrive after the view is destroyed. In that case only apps is
                // stored, and a later onViewCreated draws with it.
                if (getView() != null) {
                    showFavorites();
                }
            }

            @Override
            public void onDataNotRetrieved(Exception e) {
            }
        });
    }

    private void showFavorites() {
        FavoriteAdapter adapter = new FavoriteAdapter(apps);
        adapter.replaceAll(FavoriteManager.getFavorites(requireContext()));
        // A tap passes the tapped favourite to the module fragment's redirectDataModel.
        adapter.setOnClickListener((position, item) -> redirectDataModel(item));
        list.setAdapter(adapter);
        // The empty view shows only when the adapter has no rows, e.g. zero favourites.
        empty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
