package fr.zenberel.modules.common.navigation;

import fr.zenberel.modules.common.config.Source;

/**
 * Implemented by the host that opens modules (the main activity).
 */
public interface NavigationListener {
    /** Opens the module of the source; clearStack drops the screens shown before it. */
    void startModule(Source source, boolean clearStack);
}
