/*
 * Holds the navigation arguments of a map screen, a single MapData under the key map, and converts
 * them to and from a Bundle or a SavedStateHandle. fromBundle and fromSavedStateHandle throw
 * IllegalArgumentException when the key is absent, while toBundle and toSavedStateHandle write the
 * key only if it is present. Builder creates instances from a MapData or by copying another
 * instance's entries. equals and hashCode depend on the map value and, for equals, on whether the
 * key exists.
 */
package fr.zenberel.skiplus.modules.myfriends.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import fr.zenberel.components.runwaymap.core.model.MapData;

import java.io.Serializable;
import java.util.HashMap;

public class MapFragmentArgs
implements NavArgs {
    /**
     * Raw map keyed by argument name; the only key used is map, and its value can be null when
     * read from a Bundle or SavedStateHandle holding null.
     */
    private final HashMap arguments = new HashMap();

    private MapFragmentArgs() {
    }

    private MapFragmentArgs(HashMap hashMap) {
        this.arguments.putAll(hashMap);
    }

    @NonNull
    public static MapFragmentArgs fromBundle(@NonNull Bundle bundle) {
        MapFragmentArgs mapFragmentArgs = new MapFragmentArgs();
        // Set before the value is read so the Bundle can unmarshal the MapData class.
        bundle.setClassLoader(MapFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("map")) {
            // The type check depends only on MapData's class, so it gives the same result on every
            // call; UnsupportedOperationException is thrown only if MapData implements neither
            // interface.
            if (Parcelable.class.isAssignableFrom(MapData.class) || Serializable.class.isAssignableFrom(MapData.class)) {
                MapData mapData = (MapData)bundle.get("map");
                mapFragmentArgs.arguments.put("map", mapData);
                return mapFragmentArgs;
            }
            throw new UnsupportedOperationException(MapData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
        throw new IllegalArgumentException("Required argument \"map\" is missing and does not have an android:defaultValue");
    }

    @NonNull
    public static MapFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
        MapFragmentArgs mapFragmentArgs = new MapFragmentArgs();
        if (savedStateHandle.contains("map")) {
            // No type check here: the stored object is cast directly, so a value of another type
            // fails with ClassCastException.
            MapData mapData = (MapData)savedStateHandle.get("map");
            mapFragmentArgs.arguments.put("map", mapData);
            return mapFragmentArgs;
        }
        throw new IllegalArgumentException("Required argument \"map\" is missing and does not have an android:defaultValue");
    }

    @Nullable
    public MapData getMap() {
        return (MapData)this.arguments.get("map");
    }

    @NonNull
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("map")) {
            MapData mapData = (MapData)this.arguments.get("map");
            // A null map takes the putParcelable path, so the key is still written with a null
            // value and fromBundle accepts it again.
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

    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle savedStateHandle = new SavedStateHandle();
        if (this.arguments.containsKey("map")) {
            MapData mapData = (MapData)this.arguments.get("map");
            if (Parcelable.class.isAssignableFrom(MapData.class) || mapData == null) {
                savedStateHandle.set("map", (Parcelable)Parcelable.class.cast(mapData));
            } else if (Serializable.class.isAssignableFrom(MapData.class)) {
                savedStateHandle.set("map", (Serializable)Serializable.class.cast(mapData));
            } else {
                throw new UnsupportedOperationException(MapData.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return savedStateHandle;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || this.getClass() != object.getClass()) {
            return false;
        }
        MapFragmentArgs mapFragmentArgs = (MapFragmentArgs)object;
        if (this.arguments.containsKey("map") != mapFragmentArgs.arguments.containsKey("map")) {
            return false;
        }
        // A missing key and a key mapped to null both give a null getMap, so the containsKey
        // comparison above is what tells those two cases apart.
        return this.getMap() == null ? mapFragmentArgs.getMap() == null : this.getMap().equals(mapFragmentArgs.getMap());
    }

    public int hashCode() {
        // Example: a null map gives 31, and a map whose hashCode is 5 gives 36; key presence does
        // not enter the hash, which still keeps equal objects hashing alike.
        return 31 + (this.getMap() != null ? this.getMap().hashCode() : 0);
    }

    @NonNull
    public String toString() {
        return "MapFragmentArgs{map=" + this.getMap() + "}";
    }

    public static final class Builder {
        private final HashMap arguments = new HashMap();

        public Builder(@NonNull MapData mapData) {
            this.arguments.put("map", mapData);
        }

        public Builder(@NonNull MapFragmentArgs mapFragmentArgs) {
            this.arguments.putAll(mapFragmentArgs.arguments);
        }

        @NonNull
        public MapFragmentArgs build() {
            // The private constructor copies the builder's entries, so later setMap calls on the
            // builder do not change instances already built.
            return new MapFragmentArgs(this.arguments);
        }

        @NonNull
        public Builder setMap(@NonNull MapData mapData) {
            this.arguments.put("map", mapData);
            return this;
        }

        @NonNull
        public MapData getMap() {
            return (MapData)this.arguments.get("map");
        }
    }
}
