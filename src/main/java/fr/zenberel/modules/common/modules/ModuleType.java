package fr.zenberel.modules.common.modules;

/**
 * Kind of module a configured Source opens; each kind is handled by one BaseModuleFactory.
 */
public enum ModuleType {
    SKI_PLUS,
    SKI_PLUS_MY_FRIENDS,
    SKI_PLUS_ROSSIGNOL,
    MOUNTAIN_WEATHER,
    RUNWAY_MAP,
    LOGIN,
    SETTINGS,
    HELP,
    ARTICLE,
    FAVOURITES
}
