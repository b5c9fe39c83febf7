/*
 * Builds a home widget that is a plain RecyclerView of the user's favourites. The list is drawn
 * first without app data, then again when the source's apps come back from the repository. show
 * makes a new adapter each time and reads the favourites anew. A tap opens the item through the
 * app configuration's screen for it. The source id comes from the holder.
 */
package fr.zenberel.modules.favourites.ui;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.joda.time.DateTime;

import java.util.List;

import fr.zenberel.modules.appswitch.core.model.AppVersion;
import fr.zenberel.modules.common.cache.ApiCache;
import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.common.config.Config;
import fr.zenberel.modules.common.favorite.FavoriteManager;
import fr.zenberel.modules.common.widget.BaseWidgetView;
import fr.zenberel.modules.common.widget.WidgetHolder;
import fr.zenberel.modules.favourites.core.rest.FavouritesRepository;

/**
 * The home's widget of the favourites: the same rows as the favourites screen; a tap opens the item.
 */
public class FavouritesWidgetView extends BaseWidgetView {

    public FavouritesWidgetView(ViewGroup parent, WidgetHolder holder) {
        // The RecyclerView itself is the item view; it is sized to the full width and to the
        // height of its content.
        super(new RecyclerView(parent.getContext()));
        RecyclerView list = (RecyclerView) itemView;
        Context context = parent.getContext();
        list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        list.setLayoutManager(new LinearLayoutManager(context));
        show(list, null);
        // A failed load keeps the list drawn without apps.
        new FavouritesRepository().getApps(holder.getSource().getId(), CacheStrategy.ASYNC_IF_NEEDED, new ApiCache.Callback<List<AppVersion>>() {
            @Override
            public void onDataRetrieved(List<AppVersion> data, DateTime expirationDate, boolean fromCache, Exception e) {
                show(list, data);
            }

            @Override
            public void onDataNotRetrieved(Exception e) {
            }
        });
    }

    /**
     * Static, so it works only from the list passed in and its context, both on the first draw and
     * when the apps arrive.
     */
    private static void show(RecyclerView list, List<AppVersion> apps) {
        Context context = list.getContext();
        FavoriteAdapter adapter = new FavoriteAdapter(apps);
        adapter.replaceAll(FavoriteManager.getFavorites(context));
        // Config builds the screen for the tapped item and shows it from the list's context.
        adapter.setOnClickListener((position, item) -> Config.showUi(context, Config.getInstance().getDataModelUi(context, item, null)));
        list.setAdapter(adapter);
    }
}
