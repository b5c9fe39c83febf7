/*
 * Offers one navigation action, action_add_friend, which takes no arguments, so its directions
 * carry only the action id.
 */
package fr.zenberel.skiplus.modules.myfriends.ui.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import fr.zenberel.skiplus.modules.myfriends.R;

public class MapFragmentDirections {
    private MapFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionAddFriend() {
        return new ActionOnlyNavDirections(R.id.action_add_friend);
    }
}
