/*
 * Plugs the login module into the common module framework: it reports the LOGIN type, builds the
 * login screen for a source and answers other modules that ask whether someone is signed in. Both
 * fragment builders read the source through loginConfiguration, so the screen looks the same
 * whether it opens as the module itself or as a gate before another item.
 */
package fr.zenberel.modules.login

import android.content.Context
import android.graphics.Color
import fr.zenberel.modules.common.AbstractModuleFragment
import fr.zenberel.modules.common.BaseModuleFactory
import fr.zenberel.modules.common.config.Source
import fr.zenberel.modules.common.model.item.BaseItem
import fr.zenberel.modules.common.modules.ModuleType
import fr.zenberel.modules.common.modules.moduleLogin.LoginInterface
import fr.zenberel.modules.login.core.LoginManager
import fr.zenberel.modules.login.core.model.config.LoginConfiguration
import fr.zenberel.modules.login.ui.LoginFragment_
import org.androidannotations.api.builder.FragmentBuilder

/**
 * Supplies the login module's type and its screen, and tells the other modules whether a user is
 * signed in. The look of the screen comes from the source's parameters "backgroundColor" (#RRGGBB),
 * "backgroundImage" and "headerImage" (URLs).
 */
class ModuleLoginFactory : BaseModuleFactory(), LoginInterface {

    override fun getType(): ModuleType {
        return ModuleType.LOGIN
    }

    override fun buildFragmentBuilder(context: Context, source: Source): FragmentBuilder<*, out AbstractModuleFragment> {
        // The configuration travels as a Serializable fragment argument and LoginFragment_ reads
        // it back in onCreate.
        return LoginFragment_.builder().configuration(loginConfiguration(source))
    }

    override fun isConnected(): Boolean {
        // A new LoginManager is enough here because the profile sits in Hawk, which every instance
        // reads.
        return LoginManager().loadProfile() != null
    }

    override fun getLoginFragment(context: Context, source: Source, itemToLaunch: BaseItem, displayInformationMessage: Boolean): FragmentBuilder<*, *> {
        // Same screen as buildFragmentBuilder, plus the item to open once the user is signed in.
        return LoginFragment_.builder()
            .configuration(loginConfiguration(source))
            .baseItemToLaunch(itemToLaunch)
            .displayInformationMessage(displayInformationMessage)
    }

    private fun loginConfiguration(source: Source): LoginConfiguration {
        // Color.parseColor("#FF0000") gives 0xFFFF0000, opaque red, because a six-digit colour
        // gets full alpha; a missing key falls back to white, and a value parseColor cannot read
        // throws IllegalArgumentException.
        return LoginConfiguration(
            source.getString("backgroundColor")?.let { Color.parseColor(it) } ?: Color.WHITE,
            source.getString("backgroundImage") ?: "",
            source.getString("headerImage") ?: ""
        )
    }
}
