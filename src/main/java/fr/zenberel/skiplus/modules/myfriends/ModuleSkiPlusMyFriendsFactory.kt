/*
 * Registers the friends screen as a module type, builds its fragment with a SkiPlusConfiguration
 * wrapping the source, and recognises friend-invite deep links. A matching link stores its friend
 * code as pending through MyFriendsRepository and returns a Module that carries only the module
 * id; any other link goes to the base factory.
 */
package fr.zenberel.skiplus.modules.myfriends

import android.content.Context
import android.net.Uri
import fr.zenberel.modules.common.AbstractModuleFragment
import fr.zenberel.modules.common.BaseModuleFactory
import fr.zenberel.modules.common.config.Source
import fr.zenberel.modules.common.model.item.BaseItem
import fr.zenberel.modules.common.model.item.Module
import fr.zenberel.modules.common.modules.ModuleType
import fr.zenberel.skiplus.modules.myfriends.core.rest.MyFriendsRepository
import fr.zenberel.skiplus.modules.myfriends.ui.fragment.MyFriendsFragment_
import fr.zenberel.skiplus.modules.trackingcore.core.model.SkiPlusConfiguration
import org.androidannotations.api.builder.FragmentBuilder

class ModuleSkiPlusMyFriendsFactory : BaseModuleFactory() {

    override fun getType(): ModuleType {
        return ModuleType.SKI_PLUS_MY_FRIENDS
    }

    override fun buildFragmentBuilder(context: Context, source: Source): FragmentBuilder<*, out AbstractModuleFragment> {
        return MyFriendsFragment_.FragmentBuilder_().configuration(SkiPlusConfiguration(source))
    }

    override fun analyseDeeplink(context: Context, deepLink: Uri): BaseItem? {
        // The pattern is anchored at the end of the link, so ".../data/module/12?friendCode=345"
        // gives id 12 and code "345", while any query parameter after friendCode prevents the
        // match.
        val partialMatch = Regex("data/module/(\\d+)\\?friendCode=(\\d+)$")
            .find(deepLink.toString())
        if (partialMatch != null) {
            val moduleId = partialMatch.groups[1]!!.value.toLong()
            val pendingCode = partialMatch.groups[2]!!.value
            //Store the pending code
            val myFriendsRepository = MyFriendsRepository(context)
            myFriendsRepository.addPendingCode(pendingCode)
            val module = Module()
            module.id = moduleId
            return module
        }
        return super.analyseDeeplink(context, deepLink)
    }

}
