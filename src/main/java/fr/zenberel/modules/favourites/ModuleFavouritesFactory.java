/*
 * Plugs the favourites module into the base factory: it reports the FAVOURITES type and returns
 * the FavouritesFragment_ builder for its screen. It builds a home widget only when the user has
 * at least one saved favourite. Otherwise it returns null.
 */
package fr.zenberel.modules.favourites;

import android.content.Context;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.BaseModuleFactory;
import fr.zenberel.modules.common.config.Source;
import fr.zenberel.modules.common.favorite.FavoriteManager;
import fr.zenberel.modules.common.modules.ModuleType;
import fr.zenberel.modules.common.widget.BaseWidgetView;
import fr.zenberel.modules.common.widget.WidgetHolder;
import fr.zenberel.modules.favourites.ui.FavouritesFragment_;
import fr.zenberel.modules.favourites.ui.FavouritesWidgetView;

/**
 * Supplies the favourites module's type, its screen and its home widget (shown when the user has
 * favourites).
 */
public class ModuleFavouritesFactory extends BaseModuleFactory {

    @Override
    public ModuleType getType() {
        return ModuleType.FAVOURITES;
    }

    @Override
    protected FragmentBuilder<?, ? extends AbstractModuleFragment> buildFragmentBuilder(Context context, Source source) {
        return FavouritesFragment_.builder();
    }

    @Override
    protected BaseWidgetView buildDynamicWidgetView(WidgetHolder holder, ViewGroup parent) {
        // The favourites are read from FavoriteManager with the parent's context at the moment the
        // widget is built.
        if (FavoriteManager.getFavorites(parent.getContext()).isEmpty()) {
            return null;
        }
        // The widget itself loads the apps, using the source held by the holder.
        return new FavouritesWidgetView(parent, holder);
    }
}
