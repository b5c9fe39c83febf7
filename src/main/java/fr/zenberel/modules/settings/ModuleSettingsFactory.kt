/*
 * Registers the settings module: it reports the SETTINGS type and builds its screen.
 */
package fr.zenberel.modules.settings

import android.content.Context
import fr.zenberel.modules.common.AbstractModuleFragment
import fr.zenberel.modules.common.BaseModuleFactory
import fr.zenberel.modules.common.config.Source
import fr.zenberel.modules.common.modules.ModuleType
import fr.zenberel.modules.settings.ui.SettingsFragment_
import org.androidannotations.api.builder.FragmentBuilder

/**
 * Supplies the settings module's type and its screen.
 */
class ModuleSettingsFactory : BaseModuleFactory() {

    override fun getType(): ModuleType {
        return ModuleType.SETTINGS
    }

    /**
     * The context and source are not used; the builder carries no arguments, so the screen keeps
     * its default source and title.
     */
    override fun buildFragmentBuilder(context: Context, source: Source): FragmentBuilder<*, out AbstractModuleFragment> {
        return SettingsFragment_.builder()
    }
}
