/*
 * Plugs the mountain weather module into the common module framework. It reports its ModuleType,
 * supplies the builder for the pager fragment shown for the module, and builds its widget as a
 * flipping view fed by a weather adapter.
 */
package fr.zenberel.modules.mountainweather

import android.content.Context
import android.view.ViewGroup
import fr.zenberel.modules.common.AbstractModuleFragment
import fr.zenberel.modules.common.BaseModuleFactory
import fr.zenberel.modules.common.config.Source
import fr.zenberel.modules.common.modules.ModuleType
import fr.zenberel.modules.common.widget.BaseWidgetView
import fr.zenberel.modules.common.widget.FlippingWidgetView
import fr.zenberel.modules.common.widget.WidgetHolder
import fr.zenberel.modules.mountainweather.ui.fragment.MountainWeatherPagerFragment_
import fr.zenberel.modules.mountainweather.ui.widget.MountainWeatherWidgetAdapter
import org.androidannotations.api.builder.FragmentBuilder

class ModuleMountainWeatherFactory : BaseModuleFactory() {

    override fun getType(): ModuleType {
        return ModuleType.MOUNTAIN_WEATHER
    }

    override fun buildFragmentBuilder(context: Context, source: Source): FragmentBuilder<*, out AbstractModuleFragment> {
        // Context and source are ignored, so every call returns a fresh builder for the same
        // fragment.
        return MountainWeatherPagerFragment_.builder()
    }

    override fun buildDynamicWidgetView(widgetHolder: WidgetHolder, parent: ViewGroup): BaseWidgetView {
        // The view is created first because the adapter takes it as a constructor argument;
        // whatever setAdapter returns is the result.
        val view = FlippingWidgetView(parent, widgetHolder)
        return view.setAdapter(
            MountainWeatherWidgetAdapter(view, widgetHolder)
        )
    }
}
