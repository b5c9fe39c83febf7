/*
 * Static factories returning navigation directions for the ski list's two actions, each holding
 * only an action id and no arguments.
 */
package fr.zenberel.skiplus.modules.rossignol.ui.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import fr.zenberel.skiplus.modules.rossignol.R;

public class SkiListFragmentDirections {

    /**
     * Private so the class cannot be instantiated.
     */
    private SkiListFragmentDirections(){}

    public static NavDirections actionStartScan() {
        return new ActionOnlyNavDirections(R.id.action_start_scan);
    }

    public static NavDirections actionEditSki() {
        return new ActionOnlyNavDirections(R.id.action_edit_ski);
    }
}
