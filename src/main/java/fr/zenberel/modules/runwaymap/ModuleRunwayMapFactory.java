/*
 * Tells the module framework that runway map sources are of type RUNWAY_MAP and builds their
 * fragment from the source.
 */
package fr.zenberel.modules.runwaymap;

import android.content.Context;

import org.androidannotations.api.builder.FragmentBuilder;

import fr.zenberel.components.runwaymap.core.model.MapData;
import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.BaseModuleFactory;
import fr.zenberel.modules.common.config.Source;
import fr.zenberel.modules.common.modules.ModuleType;
import fr.zenberel.modules.runwaymap.ui.RunwayMapFragment_;

/**
 * Runway map sources: the map of the source's parameters (see MapData.parse).
 */
public class ModuleRunwayMapFactory extends BaseModuleFactory {

    @Override
    public ModuleType getType() {
        return ModuleType.RUNWAY_MAP;
    }

    @Override
    protected FragmentBuilder<?, ? extends AbstractModuleFragment> buildFragmentBuilder(Context context, Source source) {
        // The parsed MapData goes into the fragment's arguments through putSerializable and is
        // read back into its mapData field in onCreate.
        return RunwayMapFragment_.builder().mapData(MapData.parse(source));
    }
}
