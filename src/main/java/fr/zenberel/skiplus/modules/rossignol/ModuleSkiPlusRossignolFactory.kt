/*
 * Registers the SKI_PLUS_ROSSIGNOL module type with the shared module framework and supplies the
 * builder for its configuration screen.
 */
package fr.zenberel.skiplus.modules.rossignol

import android.content.Context
import fr.zenberel.modules.common.AbstractModuleFragment
import fr.zenberel.modules.common.BaseModuleFactory
import fr.zenberel.modules.common.config.Source
import fr.zenberel.modules.common.modules.ModuleType
import fr.zenberel.skiplus.modules.rossignol.ui.fragment.ConfigurationFragment_
import org.androidannotations.api.builder.FragmentBuilder

class ModuleSkiPlusRossignolFactory : BaseModuleFactory() {
    override fun getType(): ModuleType {
        return ModuleType.SKI_PLUS_ROSSIGNOL
    }

    /**
     * Both context and source are ignored, so every call returns a new builder for the generated
     * ConfigurationFragment_ class.
     */
    override fun buildFragmentBuilder(context: Context, source: Source): FragmentBuilder<*, out AbstractModuleFragment?> {
        return ConfigurationFragment_.FragmentBuilder_()
    }
}
