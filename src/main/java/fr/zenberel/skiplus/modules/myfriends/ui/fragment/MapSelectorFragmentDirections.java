/*
 * Builds the navigation action that opens a map screen with one MapData argument under the key
 * map. actionOpenMap wraps the value in an ActionOpenMap, which can replace it through setMap and
 * turns it into a Bundle through getArguments, paired with the action_open_map id.
 */
package fr.zenberel.skiplus.modules.myfriends.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import fr.zenberel.components.runwaymap.core.model.MapData;
import fr.zenberel.skiplus.modules.myfriends.R;

import java.io.Serializable;
import java.util.HashMap;

public class MapSelectorFragmentDirections {
    private MapSelectorFragmentDirections() {
    }

    @NonNull
    public static ActionOpenMap actionOpenMap(@Nullable MapData mapData) {
        return new ActionOpenMap(mapData);
    }

    public static class ActionOpenMap
    implements NavDirections {
        /**
         * The constructor always puts map and nothing removes it, so containsKey in getArguments
         * and equals is true for every instance.
         */
        private final HashMap arguments = new HashMap();

        private ActionOpenMap(@NonNull MapData mapData) {
            this.arguments.put("map", mapData);
        }

        @NonNull
        public ActionOpenMap setMap(@NonNull MapData mapData) {
            this.arguments.put("map", mapData);
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("map")) {
                MapData mapData = (MapData)this.arguments.get("map");
                // A null value takes the putParcelable path, so the argument is still written as a
                // null entry rather than omitted.
                if (Parcelable.class.isAssignableFrom(MapData.class) || mapData == null) {
                    bundle.putParcelable("map", (Parcelable)Parcelable.class.cast(mapData));
                } else if (Serializable.class.isAssignableFrom(MapData.class)) {
                    bundle.putSerializable("map", (Serializable)Serializable.class.cast(mapData));
                } else {
                    throw new UnsupportedOperationException(MapData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return bundle;
        }

        @Override
        public int getActionId() {
            return R.id.action_open_map;
        }

        @NonNull
        public MapData getMap() {
            return (MapData)this.arguments.get("map");
        }

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || this.getClass() != object.getClass()) {
                return false;
            }
            ActionOpenMap actionOpenMap = (ActionOpenMap)object;
            if (this.arguments.containsKey("map") != actionOpenMap.arguments.containsKey("map")) {
                return false;
            }
            // Compares the maps with null equal only to null, then the action ids, which are the
            // same constant for every instance.
            if (this.getMap() == null ? actionOpenMap.getMap() != null : !this.getMap().equals(actionOpenMap.getMap())) {
                return false;
            }
            return this.getActionId() == actionOpenMap.getActionId();
        }

        public int hashCode() {
            // Example: with a null map the hash is 31 times 31 plus the action id, that is 961
            // plus R.id.action_open_map.
            return (31 + (this.getMap() != null ? this.getMap().hashCode() : 0)) * 31 + this.getActionId();
        }

        @NonNull
        public String toString() {
            return "ActionOpenMap(actionId=" + this.getActionId() + "){map=" + this.getMap() + "}";
        }
    }
}
