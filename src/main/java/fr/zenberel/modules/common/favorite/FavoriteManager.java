package fr.zenberel.modules.common.favorite;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.DrawableRes;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import fr.zenberel.modules.common.R;
import fr.zenberel.modules.common.config.Config;
import fr.zenberel.modules.common.config.Source;
import fr.zenberel.modules.common.modules.ModuleType;
import fr.zenberel.modules.common.model.item.BaseItem;

/**
 * The user's favourite items, kept on the device (Hawk), an item being known by its class and id.
 * In subscription mode (parameter "subscriptionMode" of the favourites source) the favourites are
 * the items the user subscribes to, and the messages say so.
 */
public final class FavoriteManager {

    static final String KEY = "favorites";

    private FavoriteManager() {
    }

    public static boolean isSubscriptionMode() {
        Source source = Config.getInstance().getFirstSourceForKey(ModuleType.FAVOURITES);
        return source != null && Boolean.TRUE.equals(source.get("subscriptionMode"));
    }

    /** The favourites, oldest first. */
    public static List<BaseItem> getFavorites(Context context) {
        return new ArrayList<>(Hawk.get(KEY, new ArrayList<BaseItem>()));
    }

    public static boolean contains(Context context, BaseItem item) {
        return indexOf(getFavorites(context), item) >= 0;
    }

    /** Adds the item to the favourites, or removes it, and says which with a toast. */
    public static void toggle(Context context, BaseItem item) {
        toggle(context, item, context.getString(R.string.lp_favorite_added), context.getString(R.string.lp_favorite_removed));
    }

    public static void toggle(Context context, BaseItem item, String addedMessage, String removedMessage) {
        List<BaseItem> favorites = getFavorites(context);
        int index = indexOf(favorites, item);
        if (index >= 0) {
            favorites.remove(index);
        } else {
            favorites.add(item);
        }
        Hawk.put(KEY, favorites);
        Toast.makeText(context, index >= 0 ? removedMessage : addedMessage, Toast.LENGTH_SHORT).show();
    }

    /** The star, full when the item is a favourite, empty otherwise (the same in lists and elsewhere). */
    @DrawableRes
    public static int getActionIconDrawable(Context context, BaseItem item, Boolean inList) {
        return contains(context, item) ? R.drawable.lp_common_favorite_on : R.drawable.lp_common_favorite_off;
    }

    private static int indexOf(List<BaseItem> favorites, BaseItem item) {
        for (int i = 0; i < favorites.size(); i++) {
            BaseItem favorite = favorites.get(i);
            if (favorite.getClass() == item.getClass() && favorite.getId() == item.getId()) {
                return i;
            }
        }
        return -1;
    }
}
