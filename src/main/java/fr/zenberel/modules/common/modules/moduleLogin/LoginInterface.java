package fr.zenberel.modules.common.modules.moduleLogin;

import android.content.Context;

import org.androidannotations.api.builder.FragmentBuilder;

import fr.zenberel.modules.common.config.Source;
import fr.zenberel.modules.common.model.item.BaseItem;

/**
 * Implemented by the factory of the login module; other modules find it with
 * Config.getFirstSourceWithInterface(LoginInterface.class) to put their items behind a login.
 */
public interface LoginInterface {

    /** True when a user is signed in. */
    boolean isConnected();

    /**
     * The login screen of the source; once signed in, it shows itemToLaunch.
     * displayInformationMessage shows the message telling why signing in is needed.
     */
    @SuppressWarnings("rawtypes")
    FragmentBuilder getLoginFragment(Context context, Source source, BaseItem itemToLaunch, boolean displayInformationMessage);
}
